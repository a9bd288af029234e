/*
 * A LinearLayout of 48-sized icon buttons built from PlatformItems. setThirdPartyPlatformData
 * rebuilds the row: each icon is tagged with its platform name, and when there are more than five
 * entries only the first two are shown plus an icon tagged "more_icon". A click reads the tag and
 * routes it to the listener as onMoreClick or onPlatformClick.
 */
package com.dalralor.account.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.dalralor.account.R;
import com.dalralor.foundation.utils.ResourcesKt;

import java.util.List;

public class ThirdPartyLoginIconLayout extends LinearLayout implements View.OnClickListener {
    public static ChangeQuickRedirect quickRedirect;
    private PlatformClickListener listener;

    public ThirdPartyLoginIconLayout(Context context) {
        super(context);
    }

    private void addMoreIcon() {
        if (PatchProxy.proxy(new Object[0], this, quickRedirect, false, 724).isSupported) {
            return;
        }
        // Uses the same size and left margin as a non-first platform icon, and is added after the
        // two shown icons.
        ImageView imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.CENTER);
        imageView.setImageResource(R.drawable.account_x_ic_more);
        // onClick matches this tag, so a PlatformItem whose platform is also "more_icon" would be
        // routed to onMoreClick.
        imageView.setTag("more_icon");
        imageView.setOnClickListener(this);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ResourcesKt.toPx(Integer.valueOf(48)), ResourcesKt.toPx(Integer.valueOf(48)));
        layoutParams.leftMargin = ResourcesKt.toPx(Integer.valueOf(48));
        addView(imageView, layoutParams);
    }

    public void setPlatformIconClickListener(PlatformClickListener platformClickListener) {
        // Read at click time, so it can be set before or after the data; while it is null, clicks
        // are ignored.
        this.listener = platformClickListener;
    }

    public interface PlatformClickListener {
        void onMoreClick();

        void onPlatformClick(String platform);
    }

    @Override
    public void onClick(View view) {
        if (PatchProxy.proxy(new Object[]{view}, this, quickRedirect, false, 725).isSupported) {
            return;
        }
        Object tag = view.getTag();
        // Views without a String tag are ignored.
        if (tag instanceof String) {
            String platform = (String) tag;
            if (this.listener != null) {
                if ("more_icon".equals(platform)) {
                    this.listener.onMoreClick();
                } else {
                    this.listener.onPlatformClick(platform);
                }
            }
        }
    }

    public void setThirdPartyPlatformData(List<PlatformItem> list) {
        if (PatchProxy.proxy(new Object[]{list}, this, quickRedirect, false, 723).isSupported) {
            return;
        }
        // A null or empty list returns early and leaves the current icons in place.
        if (list != null && !list.isEmpty()) {
            if (getChildCount() > 0) {
                removeAllViews();
            }
            // With more than five platforms only the first two are shown, followed by a "more" icon
            if (list.size() > 5) {
                // With six items, the row ends up as items 0 and 1 plus the more icon, three views
                // in total; with exactly five items, all five are shown.
                for (int i = 0; i < 2; i++) {
                    addPlatformIcon(list.get(i), i == 0);
                }
                addMoreIcon();
                return;
            }
            for (PlatformItem next : list) {
                // indexOf returns the first equal element, so a later duplicate of the first item
                // is also treated as first and gets no left margin.
                addPlatformIcon(next, list.indexOf(next) == 0);
            }
        }
    }

    private void addPlatformIcon(PlatformItem platformItem, boolean isFirst) {
        if (PatchProxy.proxy(new Object[]{platformItem, Byte.valueOf(isFirst ? (byte) 1 : (byte) 0)}, this, quickRedirect, false, 726).isSupported) {
            return;
        }
        ImageView imageView = new ImageView(getContext());
        imageView.setBackgroundResource(R.drawable.account_x_bg_third_party_platform);
        // The image is set only for a positive resource id; otherwise the icon shows just the
        // background.
        if (platformItem.getIconResId() > 0) {
            imageView.setScaleType(ImageView.ScaleType.CENTER);
            imageView.setImageResource(platformItem.getIconResId());
        }
        imageView.setTag(platformItem.getPlatform());
        imageView.setOnClickListener(this);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ResourcesKt.toPx(Integer.valueOf(48)), ResourcesKt.toPx(Integer.valueOf(48)));
        // Every icon except the first gets a left margin equal to its width, as converted by
        // ResourcesKt.toPx.
        if (!isFirst) {
            layoutParams.leftMargin = ResourcesKt.toPx(Integer.valueOf(48));
        }
        addView(imageView, layoutParams);
    }

    public ThirdPartyLoginIconLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public ThirdPartyLoginIconLayout(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
    }
}
