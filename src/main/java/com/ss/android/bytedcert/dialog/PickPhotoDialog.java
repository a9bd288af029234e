/*
 * A full-width bottom dialog with take-photo, pick-picture and cancel buttons. The constructor
 * inflates the layout and then positions the window. No button has a handler of its own, so
 * callers attach one through the setters. Without setCancelListener, the cancel button does
 * nothing, though outside touches and back still close the dialog.
 */
package com.ss.android.bytedcert.dialog;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.ss.android.bytedcert.R;

public class PickPhotoDialog extends SSDialog {

    private TextView mTakeText;
    private TextView mPickText;
    private TextView mCancelText;

    /**
     * MATCH_PARENT width with BOTTOM gravity makes the dialog span the screen edge.
     */
    protected void initWindow() {

        Window window = getWindow();
        if (window != null) {
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setGravity(Gravity.BOTTOM);
            window.setWindowAnimations(R.style.byted_btn_fade);
        }
    }

    private void initView() {
        setContentView(R.layout.byted_button_dialog);

        setCanceledOnTouchOutside(true);
        setCancelable(true);

        mTakeText = findViewById(R.id.btn_take_photo);
        mPickText = findViewById(R.id.btn_pick_picture);
        mCancelText = findViewById(R.id.btn_cancel);
    }

    /**
     * The listener replaces any earlier one and does not dismiss on its own, so it must call
     * dismiss itself.
     */
    public void setCancelListener(View.OnClickListener listener) {
        mCancelText.setOnClickListener(listener);

    }

    public void setPickListener(View.OnClickListener listener) {
        mPickText.setOnClickListener(listener);
    }

    public void setTakeListener(View.OnClickListener listener) {
        mTakeText.setOnClickListener(listener);
    }


    public PickPhotoDialog(Activity context) {
        super(context, R.style.byted_common_dialog_style);
        initView();
        initWindow();
    }
}
