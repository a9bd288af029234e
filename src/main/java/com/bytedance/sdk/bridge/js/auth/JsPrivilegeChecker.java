/*
 * Decides whether a page host may call a bridge method by looking up that host's JsPrivilegeInfo
 * in JsPrivilegeTask.privilegeMap. A host that is absent is always denied. checkHost denies every
 * host. Loading the config is delegated to JsAuthRequester.
 */
package com.bytedance.sdk.bridge.js.auth;

import android.text.TextUtils;

import com.bytedance.sdk.bridge.BridgeConfig;
import com.bytedance.sdk.bridge.BridgeManager;
import com.bytedance.sdk.bridge.Logger;
import com.bytedance.sdk.bridge.auth.privilege.BasePrivilegeChecker;

import java.util.List;

/**
 * 权限的判断
 */

public class JsPrivilegeChecker extends BasePrivilegeChecker<String, JsPrivilegeInfo> {
    private static final String TAG = "d";

    @Override
    public boolean checkPrivilege(String host, String methodName) {
        boolean auth = false;
        JsPrivilegeInfo jsPrivilegeInfo = JsPrivilegeTask.privilegeMap.get(host);
        if (jsPrivilegeInfo != null) {
            auth = jsPrivilegeInfo.allowedMethods.contains(methodName) || jsPrivilegeInfo.publicMethods.contains(methodName);
            BridgeConfig bridgeService = BridgeManager.INSTANCE.getBridgeConfig();
            if (bridgeService != null && bridgeService.isLooseMatchEnabled()) {
                auth = auth || matchesLastSegment(methodName, jsPrivilegeInfo.allowedMethods);
            }
        }
        return auth;
    }

    @Override
    public boolean checkHost(String host) {
        return false;
    }

    @Override
    public void requestPrivilegeConfig() {
        JsAuthRequester.getInstance().requestAuth();
    }

    // 只比较方法名最后一段（按 "." 分隔）
    private boolean matchesLastSegment(String method, List<String> list) {
        try {
            for (int i = 0; i < list.size(); i++) {
                String str = list.get(i);
                // Example: the entry "app.share" splits into ["app", "share"], so the method
                // "share" matches. An entry with no dot gives a length of 1 and is skipped,
                // because the exact check already covers it.
                String[] array = str.split("\\.");
                if (array != null && array.length > 1) {
                    String last = array[array.length - 1];
                    if (TextUtils.equals(last, method)) {
                        return true;
                    }
                }
            }
        } catch (RuntimeException e) {
            Logger.INSTANCE.error(TAG, e.getMessage());
        }
        return false;
    }

}
