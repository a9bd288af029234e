/*
 * Shows a message through a system Toast that carries a custom view. The view is the icon layout
 * with an optional text row when an icon is set, otherwise a single-line text layout. Gravity,
 * vertical offset and duration come straight from the constructor.
 */
package com.renrazo.toast;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

public class SystemToast {
    private Context context;
    private String text;
    private Drawable icon;
    private int duration;
    private int gravity;
    private int yOffset;

    public void show() {
        View view;
        // A null or empty text hides the text row, so only the icon appears.
        if (this.icon != null) {
            view = LayoutInflater.from(this.context).inflate(R.layout.toast_icon_toast, (ViewGroup)null);
            TextView textView = (TextView)view.findViewById(R.id.af_loading_new_text);
            if (TextUtils.isEmpty(this.text)) {
                textView.setVisibility(View.GONE);
            } else {
                textView.setVisibility(View.VISIBLE);
                textView.setText(text);
            }

            ((ImageView)view.findViewById(R.id.af_loading_new_img)).setImageDrawable(this.icon);
            // Cleared after use, so calling show again on this instance builds the text-only
            // layout.
            this.icon = null;
        } else {
            view = LayoutInflater.from(this.context).inflate(R.layout.toast_line_toast, (ViewGroup)null);
            ((TextView)view.findViewById(R.id.af_loading_new_text)).setText(text);
        }

        // duration goes to the Toast unchanged (ToastUtils limits it to LENGTH_SHORT or
        // LENGTH_LONG first), and the horizontal offset is always 0.
        Toast toast = new Toast(context);
        toast.setGravity(this.gravity, 0, this.yOffset);
        toast.setView(view);
        toast.setDuration(duration);
        toast.show();
    }

    public SystemToast(Context context, String text, Drawable icon,
                       int duration, int gravity, int yOffset) {
        this.context = context;
        this.text = text;
        this.icon = icon;
        this.duration = duration;
        this.gravity = gravity;
        this.yOffset = yOffset;
    }
}
