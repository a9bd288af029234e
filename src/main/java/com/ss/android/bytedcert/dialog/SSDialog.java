/*
 * An AppCompatDialog that keeps its owning Activity so show can be skipped once that activity is
 * finishing. Every constructor stores the activity, and subclasses reach it through mContext.
 */
package com.ss.android.bytedcert.dialog;

import android.app.Activity;
import android.content.DialogInterface;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StyleRes;
import androidx.appcompat.app.AppCompatDialog;

public class SSDialog extends AppCompatDialog {
    protected Activity mContext;

    public boolean isViewValid() {
        return !mContext.isFinishing();
    }

    @Override
    public void show() {
        // Returns silently and the dialog never appears while the activity is finishing.
        if (!isViewValid()) {
            return;
        }
        super.show();
    }


    public SSDialog(@NonNull Activity context) {
        super(context);
        mContext = context;
    }

    public SSDialog(@NonNull Activity context, @StyleRes int theme) {
        super(context, theme);
        mContext = context;
    }

    protected SSDialog(@NonNull Activity context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        mContext = context;
    }
}
