/*
 * Service contract that supplies the app's update configuration object.
 */
package com.ss.android.update;

import com.bytedance.news.common.service.manager.IService;

public interface IUpdateConfig extends IService {
    UpdateConfig getUpdateConfig();
}
