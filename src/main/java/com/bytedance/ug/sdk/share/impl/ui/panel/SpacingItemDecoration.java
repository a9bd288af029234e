/*
 * Adds horizontal gaps between share items: edgeSpacing before the first and after the last item,
 * itemSpacing after every other item. With five items, positions 0 to 3 get itemSpacing on the
 * right and position 4 gets edgeSpacing.
 */
package com.bytedance.ug.sdk.share.impl.ui.panel;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class SpacingItemDecoration extends RecyclerView.ItemDecoration {
    private int itemSpacing;
    private int edgeSpacing;

    public SpacingItemDecoration(int itemSpacing, int edgeSpacing) {
        this.itemSpacing = itemSpacing;
        this.edgeSpacing = edgeSpacing;
    }


    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        Object tag = view.getTag();
        // Views without a holder tag get no offsets.
        if (!(tag instanceof PanelItemViewHolder)) {
            return;
        }

        int position = ((PanelItemViewHolder) tag).getPosition();

        if (position == 0) {
            outRect.left = edgeSpacing;
        }


        if (position != state.getItemCount() - 1) {
            outRect.right = itemSpacing;
        } else {
            outRect.right = edgeSpacing;
        }
    }
}
