/*
 * Declares a host that exposes its ExtendableContext and can be attached to a WebXManager.
 */
package com.bytedance.webx.core;

import com.bytedance.webx.WebXManager;
import com.bytedance.webx.context.ExtendableContext;

public interface ExtendableHost {
    ExtendableContext getExtendableContext();
    void attach(WebXManager webX);
}
