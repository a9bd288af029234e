/*
 * Stand-in for the hotfix runtime's dispatcher (not served by any registry). With a ChangeQuickRedirect
 * present that supports the method, the patch runs and its result is handed back; with none (always, here:
 * no patch is ever loaded) the result says "not supported" and the caller runs its own body.
 */
package com.bytedance.hotfix;

import com.bytedance.hotfix.base.ChangeQuickRedirect;

public final class PatchProxy {
    private PatchProxy() {
    }

    public static PatchProxyResult proxy(Object[] args, Object target, ChangeQuickRedirect redirect,
                                         boolean isStatic, int id) {
        PatchProxyResult result = new PatchProxyResult();
        if (redirect != null && redirect.isSupport("", "", isStatic ? null : target, args, id)) {
            result.isSupported = true;
            result.result = redirect.accessDispatch("", "", isStatic ? null : target, args, id);
        }
        return result;
    }
}
