/*
 * Shows a loading spinner with an optional label in an SSDialog that is created lazily, holding
 * the activity only through a weak reference. show creates the dialog on first use. On every call
 * it re-inflates the layout, sets it as content and shows it. dismiss acts only while the activity
 * is alive and not finishing. Both methods catch and print any exception, so failures never reach
 * the caller. The factory methods map onto the two constructors, and cancelable defaults to true.
 */
package com.ss.android.bytedcert.dialog;

import android.app.Activity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;

import com.ss.android.bytedcert.R;
import com.ss.android.bytedcert.utils.UiUtils;

import java.lang.ref.WeakReference;

public class LoadingDialog implements ICertLoadingDialog {

    private String mText;
    private boolean mCancelable = true;
    /**
     * Stays null when the constructor receives a null activity, and then show and dismiss both
     * return at once.
     */
    private WeakReference<Activity> mActivityRef;
    private SSDialog mSSDialog;

    /**
     * Returns null until show has run successfully once.
     */
    public AppCompatDialog getDialog() {
        return mSSDialog;
    }

    @Override
    public void dismiss() {
        try {
            if (mActivityRef == null || mActivityRef.get() == null)
                return;
            Activity activity = mActivityRef.get();
            // Skips the dismiss while the activity is finishing or already cleared.
            if (activity == null || activity.isFinishing())
                return;
            if (mSSDialog != null && mSSDialog.isShowing()) {
                mSSDialog.dismiss();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void show() {
        try {
            if (mActivityRef == null || mActivityRef.get() == null)
                return;
            Activity activity = mActivityRef.get();
            // Created once and reused, so repeated show calls share one dialog and only swap its
            // content.
            if (mSSDialog == null) {
                mSSDialog = new SSDialog(activity, R.style.byted_loading_dialog_style);
            }
            // Outside touches never close the dialog, while the back key follows mCancelable.
            mSSDialog.setCanceledOnTouchOutside(false);
            mSSDialog.setCancelable(mCancelable);
            Window window = mSSDialog.getWindow();
            if (null != window) {
                window.setGravity(Gravity.CENTER);
                window.setBackgroundDrawableResource(R.color.byted_transparent);
            }

            LayoutInflater layoutInflater = LayoutInflater.from(activity);
            View dialog = layoutInflater.inflate(R.layout.byted_loading_dialog, null);

            // A null or empty mText takes the else branch, which hides the label and puts a 16dp
            // margin on all four sides of the spinner.
            if (!TextUtils.isEmpty(mText) && dialog != null) {
                TextView textView = dialog.findViewById(R.id.loading_dialog_text);
                if (null != textView) {
                    textView.setText(mText);
                }
            } else if (dialog != null) {
                // no text: hide the label and give the spinner some margin
                TextView textView = dialog.findViewById(R.id.loading_dialog_text);
                textView.setVisibility(View.GONE);
                ProgressBar progressBar = dialog.findViewById(R.id.pb_loading);
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) progressBar.getLayoutParams();
                int margin = (int) UiUtils.dp2px(activity, 16.0f);
                layoutParams.setMargins(margin, margin, margin, margin);
                progressBar.setLayoutParams(layoutParams);
            }

            // Replaces the content on every show, so a text change set before this call takes
            // effect here.
            mSSDialog.setContentView(dialog);
            mSSDialog.show();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * No text, so the label is hidden and the dialog stays cancelable by back.
     */
    public static LoadingDialog create(Activity activity) {
        return new LoadingDialog(activity, null);
    }

    public static LoadingDialog create(Activity activity, String text) {
        return new LoadingDialog(activity, text);
    }

    /**
     * mCancelable keeps its default of true.
     */
    public LoadingDialog(Activity activity, String text) {
        if (activity != null) {
            mActivityRef = new WeakReference<>(activity);
        }
        mText = text;
    }

    /**
     * No text is given, and cancelable controls whether back closes the dialog.
     */
    public static LoadingDialog create(Activity activity, boolean cancelable) {
        return new LoadingDialog(activity, null, cancelable);
    }

    public LoadingDialog(Activity activity, String text, boolean cancelable) {
        if (activity != null) {
            mActivityRef = new WeakReference<>(activity);
        }
        mText = text;
        mCancelable = cancelable;
    }


}
