package com.renrazo.toast;

import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.TextView;

/**
 * Toast drawn as an overlay window, for when the app may draw over other apps but the framework
 * toast is unavailable (notifications off). Style 1 gives the background rounded corners; type 1
 * shows it as an application overlay window. The window is removed after the duration in ms.
 */
public class PixelConverter {
    private final Context context;
    private final Drawable icon;
    private String text;
    private int textColor;
    private int backgroundColor;
    private int width = WindowManager.LayoutParams.WRAP_CONTENT;
    private int gravity = Gravity.CENTER;
    private int style;
    private int type;
    private int textSize = 14;
    private int duration = 1000;

    public PixelConverter(Context context, Drawable icon) {
        this.context = context;
        this.icon = icon;
    }

    public PixelConverter setText(String text) {
        this.text = text;
        return this;
    }

    public PixelConverter setTextColor(int textColor) {
        this.textColor = textColor;
        return this;
    }

    public PixelConverter setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
        return this;
    }

    public PixelConverter setWidth(int width) {
        this.width = width;
        return this;
    }

    public PixelConverter setGravity(int gravity) {
        this.gravity = gravity;
        return this;
    }

    public PixelConverter setStyle(int style) {
        this.style = style;
        return this;
    }

    public PixelConverter setType(int type) {
        this.type = type;
        return this;
    }

    public PixelConverter setTextSize(int textSize) {
        this.textSize = textSize;
        return this;
    }

    public PixelConverter setDuration(int duration) {
        this.duration = duration;
        return this;
    }

    public void show() {
        final WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (windowManager == null) {
            return;
        }
        final TextView view = new TextView(context);
        float density = context.getResources().getDisplayMetrics().density;
        int padding = (int) (12 * density);
        view.setPadding(padding, padding / 2, padding, padding / 2);
        view.setText(text);
        view.setTextColor(textColor);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        view.setCompoundDrawablesWithIntrinsicBounds(null, icon, null, null);
        GradientDrawable background = new GradientDrawable();
        background.setColor(backgroundColor);
        if (style == 1) {
            background.setCornerRadius(8 * density);
        }
        view.setBackground(background);

        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.width = width;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = gravity;
        params.format = PixelFormat.TRANSLUCENT;
        params.type = type == 1 ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                : WindowManager.LayoutParams.TYPE_APPLICATION;
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
        try {
            windowManager.addView(view, params);
        } catch (RuntimeException e) {
            return;
        }
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                if (view.isAttachedToWindow()) {
                    windowManager.removeView(view);
                }
            }
        }, duration);
    }
}
