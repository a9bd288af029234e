// Replacement for the JS bridge SDK's AuthChecker (outside code): decides whether a call's origin may
// use a method. This base lets every origin through; containers with page origins check them.
package com.bytedance.sdk.bytebridge.base.auth;

import com.bytedance.sdk.bytebridge.base.context.AbsBridgeContext;
import com.bytedance.sdk.bytebridge.base.model.MethodAuthInfo;

public class AuthChecker {
    public boolean check(AbsBridgeContext context, MethodAuthInfo authInfo) {
        return true;
    }
}
