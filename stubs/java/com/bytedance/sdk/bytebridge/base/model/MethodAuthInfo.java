// Replacement for the JS bridge SDK's MethodAuthInfo (outside code): a method's name and the
// privilege a page needs for it.
package com.bytedance.sdk.bytebridge.base.model;

public class MethodAuthInfo {
    private final String bridgeName;
    private final String privilege;

    public MethodAuthInfo(String bridgeName, String privilege) {
        this.bridgeName = bridgeName;
        this.privilege = privilege;
    }

    public String getBridgeName() {
        return bridgeName;
    }

    public String getPrivilege() {
        return privilege;
    }
}
