/*
 * Adapter for one row of share items. It copies the given items, inflates one item view per
 * position, fills the icon and label from the item, and routes taps to the panel callback. Each
 * item view's tag holds its view holder after binding; the click listener and
 * SpacingItemDecoration both read the position from it.
 */
package com.bytedance.ug.sdk.share.impl.ui.panel;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.share_ui.R;
import com.bytedance.ug.sdk.share.api.entity.ShareContent;
import com.bytedance.ug.sdk.share.api.panel.IPanelItem;
import com.bytedance.ug.sdk.share.api.panel.PanelContent;
import com.bytedance.ug.sdk.share.impl.config.ShareConfigManager;
import com.bytedance.ug.sdk.share.impl.network.model.ShareInfo;
import com.bytedance.ug.sdk.share.impl.ui.panel.ISharePanel.ISharePanelCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * 面板Item Adapter
 */
public class PanelItemAdapter extends RecyclerView.Adapter {

    /**
     * A private copy of the items passed in, so later changes to the caller's list do not alter
     * what is shown.
     */
    protected List<IPanelItem> items = new ArrayList<>();

    protected LayoutInflater inflater;
    protected Context context;
    protected Resources resources;

    protected PanelContent panelContent;
    protected ShareContent shareContent;
    protected List<ShareInfo> shareInfos;

    private ISharePanelCallback callback;

    public int getLayoutRes() {
        return R.layout.share_sdk_detail_more_item;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Returns null for out-of-range positions instead of throwing, and callers skip null items.
     */
    protected IPanelItem getItem(int pos) {
        return pos >= 0 && pos < items.size() ? items.get(pos) : null;
    }

    protected com.bytedance.ug.sdk.share.impl.ui.utils.BaseClickListener itemClickListener = new com.bytedance.ug.sdk.share.impl.ui.utils.BaseClickListener() {
        @Override
        public void doClick(View view) {
            // Views that were never bound carry no holder tag, so taps on them are ignored.
            Object tag = view.getTag();
            if (!(tag instanceof PanelItemViewHolder)) {
                return;
            }

            PanelItemViewHolder holder = (PanelItemViewHolder) tag;
            int pos = holder.getLayoutPosition();
            IPanelItem item = getItem(pos);

            if (callback != null) {
                // Taps from this adapter always ask for the panel to close afterwards; a null item
                // is passed through as is.
                callback.onClick(view, true, item);
            }
        }
    };

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((PanelItemViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    public PanelItemViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(getLayoutRes(), parent, false);
        view.setOnClickListener(itemClickListener);
        PanelItemViewHolder holder = new PanelItemViewHolder(view);

        return holder;
    }

    public void bindViewHolder(final PanelItemViewHolder holder, int position) {
        IPanelItem item = getItem(position);
        if (item == null) {
            return;
        }

        // A resource icon wins over an icon URL; with neither, the view keeps whatever image it
        // already had.
        if (item.getIconId() != 0) {
            holder.icon.setImageDrawable(ContextCompat.getDrawable(context, item.getIconId()));
        } else if (!TextUtils.isEmpty(item.getIconUrl())) {
            String iconUrl = item.getIconUrl();
            ShareConfigManager.getInstance().loadImage(iconUrl, new com.bytedance.ug.sdk.share.api.callback.ImageLoadCallback() {
                @Override
                public void onSuccess(final Bitmap b) {
                    // The thread that runs the load callback is not set here, so the bitmap is
                    // posted to the main thread before it touches the view; null or recycled
                    // bitmaps are dropped.
                    if (b != null && !b.isRecycled()) {
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                holder.icon.setImageBitmap(b);
                            }
                        });
                    }
                }

                @Override
                public void onFailed() {

                }
            });
        }

        // Text resource ids must be positive, while icon ids only need to be non-zero; the plain
        // string is the fallback.
        if (item.getTextId() > 0) {
            holder.text.setText(item.getTextId());
        } else if (!TextUtils.isEmpty(item.getTextStr())) {
            holder.text.setText(item.getTextStr());
        }

        // The tag must be set here, because click handling and spacing both look the holder up
        // from it.
        holder.itemView.setTag(holder);
        holder.itemView.setAlpha(1);
        // Gives the item its views so it can adjust them itself after the default binding.
        item.setItemView(holder.itemView, holder.icon, holder.text);
    }

    /**
     * panelContent must be non-null, since its share content is read here; null or empty actions
     * leave the adapter with no items.
     */
    public PanelItemAdapter(Context context, List<IPanelItem> actions, PanelContent panelContent, ISharePanelCallback callback) {
        inflater = LayoutInflater.from(context);
        this.context = context;
        this.resources = context.getResources();

        if (actions != null && !actions.isEmpty()) {
            items.addAll(actions);
        }

        if (shareContent == null) {
            shareContent = new ShareContent.Builder().build();
        }

        this.shareContent = panelContent.getShareContent();

        this.panelContent = panelContent;
        this.shareInfos = new ArrayList<>();

        this.callback = callback;
    }
}
