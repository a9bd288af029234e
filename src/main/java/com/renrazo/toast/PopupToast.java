/*
 * Shows a toast-like message as a PopupWindow over an Activity's decor view, dismisses it after a
 * fixed delay, and can then finish the Activity. Callers pass the text, an optional icon, the
 * duration, the gravity and a vertical offset to the constructor, then call show. show clears icon
 * after use and the delayed dismiss clears context, so a later call either falls back to the
 * text-only layout or does nothing. Showing and dismissing both run on the main looper through the
 * shared handler.
 */
package com.renrazo.toast;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

public class PopupToast {
    private Context context;
    /**
     * Bound to the main looper, so both the show and the delayed dismiss run on the UI thread
     * whichever thread calls show.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    private Drawable icon;
    private int duration;
    private int gravity;
    private int yOffset;
    private String text;
    /**
     * Does nothing unless context is an Activity that is not finishing. When finishActivity is
     * true, the Activity is finished right after the popup is dismissed.
     */
    public void show(final boolean finishActivity) {
        if (this.context != null) {
            if (this.context instanceof Activity) {
                if (!((Activity)this.context).isFinishing()) {
                    View layout;
                    // With an icon, the icon layout is used and its text row is hidden when text
                    // is null or empty; without one, the single-line layout shows the text as
                    // given.
                    if (this.icon != null) {
                        layout = LayoutInflater.from(this.context).inflate(R.layout.toast_icon_toast, (ViewGroup)null);
                        TextView textView = (TextView)layout.findViewById(R.id.af_loading_new_text);
                        if (TextUtils.isEmpty(this.text)) {
                            textView.setVisibility(View.GONE);
                        } else {
                            textView.setVisibility(View.VISIBLE);
                            textView.setText(text);
                        }

                        ((ImageView)layout.findViewById(R.id.af_loading_new_img)).setImageDrawable(this.icon);
                        // Cleared after use, so a second show on this instance builds the
                        // text-only layout.
                        this.icon = null;
                    } else {
                        layout = LayoutInflater.from(this.context).inflate(R.layout.toast_line_toast, (ViewGroup)null);
                        ((TextView)layout.findViewById(R.id.af_loading_new_text)).setText(text);
                    }

                    // -2 is WRAP_CONTENT for both width and height, and the ColorDrawable of
                    // colour 0 gives a fully transparent window background.
                    final PopupWindow popupWindow = new PopupWindow(layout, -2, -2);
                    popupWindow.setBackgroundDrawable(new ColorDrawable(0));
                    popupWindow.setFocusable(true);
                    popupWindow.setAnimationStyle(android.R.style.Animation_Toast);
                    if (this.context == null || ((Activity)this.context).isFinishing()) {
                        return;
                    }

                    // The display time is fixed here rather than taken from Toast: LENGTH_LONG
                    // gives 1500 ms and any other value gives 1000 ms.
                    long delay = this.duration == Toast.LENGTH_LONG ? 1500L : 1000L;
                    this.handler.post(new Runnable() {
                        public void run() {
                            View decorView = ((Activity)context).getWindow().getDecorView();
                            if (decorView != null) {
                                // Posting through the decor view runs showAtLocation on that
                                // view's queue, which waits until the view is attached; if showing
                                // throws, the exception is discarded.
                                decorView.post(new Runnable() {
                                    public void run() {
                                        try {
                                            popupWindow.showAtLocation(decorView, gravity, 0, yOffset);
                                        } catch (Exception e) {
                                        }

                                    }
                                });
                            }
                        }
                    });
                    // The delay counts from this call, not from the moment the popup appears, so
                    // the popup stays visible for less than the full delay.
                    this.handler.postDelayed(new Runnable() {
                        public void run() {
                            try {
                                popupWindow.dismiss();
                                if (finishActivity && context instanceof Activity) {
                                    ((Activity)context).finish();
                                }

                                // Dropping the context ends this instance: any later show returns
                                // at the null check.
                                context = null;
                            } catch (Exception e) {
                            }

                        }
                    }, delay);
                }
            }
        }
    }
    /**
     * Only stores the values; nothing is shown until show is called.
     */
    public PopupToast(Context context, String text, Drawable icon,
                      int duration, int gravity, int yOffset) {
        this.context = context;
        this.text = text;
        this.icon = icon;
        this.duration = duration;
        this.gravity = gravity;
        this.yOffset = yOffset;
    }
}
