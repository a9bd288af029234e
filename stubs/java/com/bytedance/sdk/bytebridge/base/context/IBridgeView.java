// Replacement for the JS bridge SDK's IBridgeView (outside code): the view (page) that modules are
// registered for.
package com.bytedance.sdk.bytebridge.base.context;

public interface IBridgeView {
}
