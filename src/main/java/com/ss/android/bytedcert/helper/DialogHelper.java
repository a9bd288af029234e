/*
 * Builds and shows modal alert dialogs, plus an image dialog for an activity. showAlertDialog asks
 * buildAlertDialog for a non-cancelable dialog that carries only the buttons whose labels are
 * non-empty. It then replaces the dialog's title and body with centered black text views. Button
 * colors and sizes are set after show(), because the dialog hands out its buttons only once shown.
 */
package com.ss.android.bytedcert.helper;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.ss.android.bytedcert.R;
import com.ss.android.bytedcert.dialog.JSBImgDialog;

/**
 * @Description 弹窗帮助类
 */

public class DialogHelper {

    /**
     * Does nothing when the activity is null; otherwise it shows a JSBImgDialog on it.
     */
    public static void showJsbIdEmpDialog(Activity activity) {
        if (activity != null) {
            JSBImgDialog dialog = new JSBImgDialog(activity);
            dialog.show();
        }
    }

    /**
     * alert dialog
     */
    private static AlertDialog buildAlertDialog(Context context,
                                                String posBtn, String negBtn,
                                                String title, String message,
                                                DialogInterface.OnClickListener posListener,
                                                DialogInterface.OnClickListener negListener) {
        // Returns null for a null context, so showAlertDialog checks the result before using it.
        if (context != null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.byted_alert_dialog);
            // Back presses and outside touches do not dismiss the dialog, so only its buttons
            // close it.
            builder.setCancelable(false);
            // A null or empty label leaves that button out; for example, negBtn = "" gives a
            // dialog with only a positive button.
            if (!TextUtils.isEmpty(posBtn)) {
                builder.setPositiveButton(posBtn, posListener);
            }
            if (!TextUtils.isEmpty(negBtn)) {
                builder.setNegativeButton(negBtn, negListener);
            }
            return builder.create();
        }
        return null;
    }

    /**
     * alert dialog
     */
    public static void showAlertDialog(Context context,
                                       String posBtn, String negBtn,
                                       String title, String message,
                                       DialogInterface.OnClickListener posListener,
                                       DialogInterface.OnClickListener negListener) {
        if (context != null) {
            AlertDialog dialog = buildAlertDialog(context, posBtn, negBtn, title, message, posListener, negListener);
            if (dialog == null) {
                return;
            }

            // The title is drawn as a custom view instead of the builder's title: 30 px of top
            // padding, centered, 17 sp.
            TextView title_view = new TextView(context);
            title_view.setText(title);
            title_view.setPadding(0, 30, 0, 0);
            title_view.setGravity(Gravity.CENTER);
            title_view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
            title_view.setTextColor(Color.BLACK);
            dialog.setCustomTitle(title_view);
            TextView text = new TextView(context);
            text.setVisibility(View.VISIBLE);
            text.setText(message);
            text.setTextColor(Color.BLACK);
            text.setGravity(Gravity.CENTER);

            // Padding is in pixels: 40 on the left and right, 20 on top, none below. The text is
            // 15 sp.
            text.setPadding(40, 20, 40, 0);
            text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            dialog.setView(text);

            // show() must come before getButton, since the dialog's buttons exist only after it
            // has been shown.
            dialog.show();

            Button posButton = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
            posButton.setTextColor(0xff2a90d7);
            posButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
            Button negButton = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);
            // The negative button is checked because negBtn may have been empty, which leaves the
            // dialog without one.
            if (negButton != null) {
                negButton.setTextColor(0xff2a90d7);
                negButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
            }
        }
    }
}
