/*
 * Stand-in for the hotfix runtime's patch hook (not served by any registry). A loaded patch would
 * implement this; nothing loads patches here, so every changeQuickRedirect field stays null.
 */
package com.bytedance.hotfix.base;

public interface ChangeQuickRedirect {
    boolean isSupport(String methodName, String methodDesc, Object target, Object[] args, int id);

    Object accessDispatch(String methodName, String methodDesc, Object target, Object[] args, int id);
}
