package com.ss.android.bytedcert.dialog;

/**
 * Show and dismiss contract for loading indicators, implemented by LoadingDialog.
 */
public interface ICertLoadingDialog {
    void dismiss();

    void show();
}
