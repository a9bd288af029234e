/*
 * Stand-in for a filled native (express) ad of the mediation ad SDK (not served by any registry; ads are not
 * rebuilt): a plain view with the ad's title, a solid image and a close button. Rendering answers at once
 * with the size "match parent x wrap content"; a tap on the view is the ad's click; the close button is the
 * dislike choice, handed to the dislike callback.
 */
package com.bytedance.msdk.api.v2.ad.nativeAd;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bytedance.msdk.api.v2.GMDislikeCallback;

public class StandInNativeAd implements GMNativeAd {
    private final LinearLayout expressView;
    private GMNativeExpressAdListener listener;
    private GMDislikeCallback dislikeCallback;

    StandInNativeAd(Context context, String title) {
        expressView = new LinearLayout(context);
        expressView.setOrientation(LinearLayout.VERTICAL);
        TextView titleView = new TextView(context);
        titleView.setText(title);
        expressView.addView(titleView);
        ImageView image = new ImageView(context);
        image.setBackgroundColor(Color.LTGRAY);
        expressView.addView(image, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 200));
        TextView close = new TextView(context);
        close.setText("×");
        close.setContentDescription("close");
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dislikeCallback != null) {
                    dislikeCallback.onShow();
                    dislikeCallback.onSelected(0, "close");
                }
            }
        });
        expressView.addView(close);
        expressView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onAdClick();
                }
            }
        });
    }

    @Override
    public View getExpressView() {
        return expressView;
    }

    @Override
    public void setNativeAdListener(GMNativeExpressAdListener listener) {
        this.listener = listener;
    }

    @Override
    public void render() {
        if (listener != null) {
            listener.onRenderSuccess(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    public void destroy() {
        listener = null;
        dislikeCallback = null;
    }

    @Override
    public boolean hasDislike() {
        return true;
    }

    @Override
    public void setDislikeCallback(Activity activity, GMDislikeCallback callback) {
        dislikeCallback = callback;
    }
}
