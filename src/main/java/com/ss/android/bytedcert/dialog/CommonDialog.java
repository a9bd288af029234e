/*
 * A centered confirm dialog with a message and two buttons. The constructor inflates the layout,
 * wires the buttons and then sizes the window. Each button dismisses the dialog first and then
 * notifies the optional listener. Touching outside or pressing back closes the dialog without any
 * listener call. The text setters rely on initView having run, which the constructor guarantees.
 */
package com.ss.android.bytedcert.dialog;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.ss.android.bytedcert.R;

public class CommonDialog extends SSDialog {

    private TextView mTvCancel;
    private TextView mTvConfirm;
    private TextView mTvMessage;
    private OnDialogClickListener listener;

    @Override
    public void show() {
        super.show();
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    /**
     * WRAP_CONTENT on both axes lets the size follow the inflated layout. The constructor runs
     * this after setContentView.
     */
    protected void initWindow() {

        Window window = getWindow();
        if (window != null) {
            window.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setGravity(Gravity.CENTER);
            window.setWindowAnimations(R.style.byted_btn_fade);
        }
    }

    private void initView() {
        setContentView(R.layout.byted_common_dialog);

        mTvMessage = findViewById(R.id.tv_message);
        mTvCancel = findViewById(R.id.tv_cancel);
        mTvConfirm = findViewById(R.id.tv_confirm);

        mTvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog is closed before the callback runs, so the listener always sees it
                // dismissed.
                dismiss();
                if (listener != null) {
                    listener.onCancel();
                }
            }
        });

        mTvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) {
                    listener.onConfirm();
                }
            }
        });

        setCanceledOnTouchOutside(true);
        setCancelable(true);
    }

    /**
     * Replaces any earlier listener. With null, the buttons only dismiss.
     */
    public void setListener(OnDialogClickListener listener) {
        this.listener = listener;
    }

    public void setCancelText(String text) {
        mTvCancel.setText(text);
    }

    public void setConfirmText(String text) {
        mTvConfirm.setText(text);
    }

    public void setMessage(String message){
        mTvMessage.setText(message);
    }

    /**
     * initView must run first, because the text setters and click handlers use the views it looks
     * up.
     */
    public CommonDialog(Activity context) {
        super(context, R.style.byted_common_dialog_style);
        initView();
        initWindow();
    }

    public interface OnDialogClickListener {
        void onCancel();

        void onConfirm();
    }
}
