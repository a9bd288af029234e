/*
 * Stand-in for the hotfix runtime's proxy result (not served by any registry): whether a patch handled
 * the call, and what it returned.
 */
package com.bytedance.hotfix;

public class PatchProxyResult {
    public boolean isSupported;
    public Object result;
}
