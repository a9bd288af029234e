/*
 * Contract for forcing the app to exit, plus a shared exit-action string.
 */
package com.ss.android.update;

import android.content.Context;

public interface IUpdateForceExit {
    String ACTION_EXIT_APP = "com.ss.android.common.app.action.exit_app";

    void forceExitApp(Context context);
}
