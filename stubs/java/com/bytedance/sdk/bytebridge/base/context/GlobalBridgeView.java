// Replacement for the JS bridge SDK's GlobalBridgeView (outside code): stands for "every view", the
// key of modules registered for all pages.
package com.bytedance.sdk.bytebridge.base.context;

public class GlobalBridgeView implements IBridgeView {
}
