/*
 * Holds the icon and label views of one share item view, looked up once by id so that binding does
 * not search the view again.
 */
package com.bytedance.ug.sdk.share.impl.ui.panel;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.share_ui.R;

/**
 * 面板视图项ViewHolder
 */
public class PanelItemViewHolder extends RecyclerView.ViewHolder {

    public ImageView icon;
    public TextView text;

    public PanelItemViewHolder(View itemView) {
        super(itemView);

        icon = itemView.findViewById(R.id.icon);
        text = itemView.findViewById(R.id.text);
    }
}
