/*
 * Implements UpdateCheckerService by forwarding every call to the UpdateHelper singleton fetched
 * at construction. It keeps no state of its own beyond that reference.
 */
package com.ss.android.update;

import android.content.Context;

public class SSUpdateChecker implements UpdateCheckerService {
    private UpdateHelper mUpdateHelper;

    public SSUpdateChecker() {
        mUpdateHelper = UpdateHelper.getInstance();
    }

    @Override
    public boolean isCanUpdate() {
        return mUpdateHelper.isCanUpdate();
    }

    @Override
    public boolean isRealCurrentVersionOut() {
        return mUpdateHelper.isRealCurrentVersionOut();
    }

    @Override
    public boolean isUpdating() {
        return mUpdateHelper.isUpdating();
    }

    @Override
    public boolean isCanUpdate(boolean autoReminder) {
        return mUpdateHelper.isCanUpdate(autoReminder);
    }

    @Override
    public void showUpdateAvailDialog(Context context, String updateTitle, String updateTip) {
        // Maps to UpdateHelper's showUpdateCheckDialog, passing the context, title and tip
        // unchanged.
        mUpdateHelper.showUpdateCheckDialog(context, updateTitle, updateTip);
    }
}
