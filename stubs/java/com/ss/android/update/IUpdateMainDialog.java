/*
 * Stand-in for the update SDK's new-version dialog interface (not served by any registry).
 */
package com.ss.android.update;

public interface IUpdateMainDialog {
    boolean isShowMainDialog();

    void showMainDialog();

    void isAutoUpdate(boolean autoUpdate);
}
