/*
 * Stand-in for the update SDK's check-result dialog interface (not served by any registry): the host's
 * dialog for a check the user asked for.
 */
package com.ss.android.update;

public interface IUpdateCheckDialog {
    boolean isShowCheckDialog();

    void showCheckDialog(int status);
}
