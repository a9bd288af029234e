/*
 * Stand-in for the update SDK's service (not served by any registry): checks for a newer version and
 * shows the host's dialogs. UpdateHelper implements it; the host registers it with ServiceManager.
 */
package com.ss.android.update;

import com.bytedance.news.common.service.manager.IService;

public interface UpdateService extends IService {
    void checkUpdate(int checkType, OnUpdateStatusChangedListener listener, boolean autoCheck);

    void removeUpdateStatusListener(OnUpdateStatusChangedListener listener);

    void exitUpdate();

    void setCustomUpdateDialog(IUpdateMainDialog mainDialog, IUpdateCheckDialog checkDialog);
}
