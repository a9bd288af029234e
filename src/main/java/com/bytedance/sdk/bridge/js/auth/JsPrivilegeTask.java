/*
 * Base type for privilege config tasks. Its static map from host to JsPrivilegeInfo is what
 * JsPrivilegeChecker reads.
 */
package com.bytedance.sdk.bridge.js.auth;

import com.bytedance.sdk.bridge.auth.privilege.BridgeConfigTask;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 鉴权 jsb 的任务
 */
public abstract class JsPrivilegeTask extends BridgeConfigTask<String, JsPrivilegeInfo> {

    /**
     * ConcurrentHashMap allows concurrent reads and writes, but it rejects null keys, so a lookup
     * with a null host throws.
     */
    public static final Map<String, JsPrivilegeInfo> privilegeMap = new ConcurrentHashMap<>();


}
