/*
 * Provides the single JsPrivilegeManager, built on the first getInstance call. It uses the checker
 * from JsAuthConfig, or a new JsPrivilegeChecker when that checker is null. The checker choice is
 * fixed once the holder class is initialized.
 */
package com.bytedance.sdk.bridge.js.auth;

import com.bytedance.sdk.bridge.auth.privilege.BasePrivilegeChecker;
import com.bytedance.sdk.bridge.auth.privilege.BasePrivilegeManager;

/**
 * 默认的管理器有一份
 */
public class JsPrivilegeManager extends BasePrivilegeManager<String, JsPrivilegeInfo> {

    private JsPrivilegeManager(BasePrivilegeChecker<String, JsPrivilegeInfo> checker) {
        super(checker);
    }

    private static class SingletonHolder {
        public static JsPrivilegeManager instance = new JsPrivilegeManager(JsAuthConfig.INSTANCE.getPrivilegeChecker() == null ? new JsPrivilegeChecker() : JsAuthConfig.INSTANCE.getPrivilegeChecker());
    }

    public static JsPrivilegeManager getInstance() {
        return SingletonHolder.instance;
    }

}
