package com.dalralor.xxy;

import com.bytedance.hotfix.base.ChangeQuickRedirect;

/**
 * Holder for the hotfix ChangeQuickRedirect.
 */
public class PatchRedirectHolder {

    /**
     * Shared static hook for the hotfix ChangeQuickRedirect; it starts as null.
     */
    public static ChangeQuickRedirect quickRedirect;
}
