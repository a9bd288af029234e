/*
 * Contract for a video-upload screen: fragment switching by name, retry and upload counters,
 * dialogs, loading state, prompt text, recording, and finishing with a BDResponse.
 */
package com.ss.android.bytedcert.activities;

import com.ss.android.bytedcert.dialog.CommonDialog;
import com.ss.android.bytedcert.net.BDResponse;

public interface IVideoUploadActivity {
    /**
     * Names accepted by changeFragment.
     */
    final String FRAGMENT_RECORD = "fragment_record";
    final String FRAGMENT_PLAY = "fragment_play";
    void changeFragment(String fragmentName, int animRes);
    void updateVideoRetryTimes();
    void updateUploadTimes();
    void showDialog(String confirm, String val, String msg, CommonDialog.OnDialogClickListener listener);
    void showLoading();
    void dismissLoading();
    void activityFinish(final BDResponse result);
    void showPromptText(String text);
    void startRecord();
}
