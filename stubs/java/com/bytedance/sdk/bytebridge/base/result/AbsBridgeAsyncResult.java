// Replacement for the JS bridge SDK's AbsBridgeAsyncResult (outside code, no registry serves it): the
// work of an async bridge method; invoke() runs it, and it answers later through the call's context.
package com.bytedance.sdk.bytebridge.base.result;

public abstract class AbsBridgeAsyncResult {
    public abstract void invoke();

    /** Called when the page that made the call goes away before the answer. */
    public void destroy() {
    }
}
