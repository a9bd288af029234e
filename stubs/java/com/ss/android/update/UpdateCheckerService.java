/*
 * Stand-in for the update SDK's checker interface (not served by any registry), as SSUpdateChecker
 * implements it.
 */
package com.ss.android.update;

import android.content.Context;

public interface UpdateCheckerService {
    boolean isCanUpdate();

    boolean isRealCurrentVersionOut();

    boolean isUpdating();

    boolean isCanUpdate(boolean autoReminder);

    void showUpdateAvailDialog(Context context, String updateTitle, String updateTip);
}
