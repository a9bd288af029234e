/*
 * Starts the loading view's animation after each show and stops it after each hide.
 */
package com.android.ttcjpaysdk.base.ui.dialog;

import com.android.ttcjpaysdk.base.ui.widget.CJPayTextLoadingView;

public class CJPayLoadingDialog extends CJPayFadeAnimationDialog {
    /**
     * Must be assigned before show or hide, which call it without a null check.
     */
    CJPayTextLoadingView loadingView;

    @Override
    public void hide() {
        super.hide();
        loadingView.stopLoading();
    }

    @Override
    public void show() {
        super.show();
        loadingView.startLoading();
    }

    protected CJPayLoadingDialog() {
        super(null, 0, false);
    }
}
