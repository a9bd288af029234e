// Share SDK stand-in (the UG share core, not served by any registry): one item of the share panel.
package com.bytedance.ug.sdk.share.api.panel;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bytedance.ug.sdk.share.api.entity.ShareContent;

public interface IPanelItem {
    IPanelItemType getItemType();

    int getIconId();

    String getIconUrl();

    int getTextId();

    String getTextStr();

    void setItemView(View itemView, ImageView iconView, TextView textView);

    void onItemClick(Context context, View itemView, ShareContent content);
}
