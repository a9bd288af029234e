/*
 * Holds one host's method-name lists. JsPrivilegeChecker grants a method found in allowedMethods
 * or publicMethods.
 */
package com.bytedance.sdk.bridge.js.auth;

import com.bytedance.sdk.bridge.auth.privilege.BasePrivilegeInfo;

import java.util.ArrayList;
import java.util.List;

public class JsPrivilegeInfo extends BasePrivilegeInfo {

    public final List<String> allowedMethods = new ArrayList<>();
    public final List<String> reservedNames = new ArrayList<>();
    public final List<String> publicMethods = new ArrayList<>();
}
