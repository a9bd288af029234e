/*
 * Supplies stock Android UI for download prompts: notifications are built from the caller's
 * builder unchanged, alert dialogs are built from a DownloadAlertDialogInfo, and messages appear
 * as toasts. Dialog button and cancel events are forwarded to the info's optional status listener
 * when one is set.
 */
package com.ss.android.download.api.common;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;

import com.ss.android.download.api.config.DownloadUIFactory;
import com.ss.android.download.api.download.DownloadModel;
import com.ss.android.download.api.model.DownloadAlertDialogInfo;

/**
 * This class is the default implementation of {@link DownloadUIFactory}
 */
public class DefaultDownloadUIFactory implements DownloadUIFactory {

    @Override
    public Notification buildNotification(NotificationCompat.Builder builder) {
        return builder.build();
    }

    @Override
    public Dialog showAlertDialog(final DownloadAlertDialogInfo downloadAlertDialogInfo) {
       // Delegates to the static helper, so a null info yields a null dialog rather than an
       // exception.
       return showDialog(downloadAlertDialogInfo);
    }

    private static Dialog showDialog(final DownloadAlertDialogInfo downloadAlertDialogInfo) {
        if (downloadAlertDialogInfo == null) {
            return null;
        }
        // Builder.show() creates and displays the dialog at once, so the outside-touch, cancel and
        // icon settings below are applied to a dialog already on screen.
        AlertDialog alertDialog = new AlertDialog.Builder(downloadAlertDialogInfo.mContext)
                .setTitle(downloadAlertDialogInfo.mTitle)
                .setMessage(downloadAlertDialogInfo.mMessage)
                .setPositiveButton(downloadAlertDialogInfo.mPositiveBtnText,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The listener is checked at click time, so with no listener the
                                // button only dismisses the dialog.
                                if (downloadAlertDialogInfo.mDialogStatusChangedListener != null) {
                                    downloadAlertDialogInfo.mDialogStatusChangedListener.onPositiveBtnClick(dialog);
                                }
                            }
                        }).setNegativeButton(downloadAlertDialogInfo.mNegativeBtnText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (downloadAlertDialogInfo.mDialogStatusChangedListener != null) {
                            downloadAlertDialogInfo.mDialogStatusChangedListener.onNegativeBtnClick(dialog);
                        }
                    }
                }).show();
        alertDialog.setCanceledOnTouchOutside(downloadAlertDialogInfo.mCancelableOnTouchOutside);
        // Cancel fires on back press or, when allowed above, on a touch outside, and is reported
        // apart from the negative button.
        alertDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if(downloadAlertDialogInfo.mDialogStatusChangedListener != null) {
                    downloadAlertDialogInfo.mDialogStatusChangedListener.onCancel(dialog);
                }
            }
        });
        // A null icon keeps the dialog's default icon.
        if (downloadAlertDialogInfo.mIcon != null) {
            alertDialog.setIcon(downloadAlertDialogInfo.mIcon);
        }
        return alertDialog;
    }

    @Override
    public void showToastWithDuration(int type, Context context, DownloadModel downloadModel, String msg, Drawable drawable, int duration) {
        // Shows msg as a short toast on the given context.
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

}
