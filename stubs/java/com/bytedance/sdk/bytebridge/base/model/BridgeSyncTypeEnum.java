// Replacement for the JS bridge SDK's BridgeSyncTypeEnum (outside code): whether a bridge method
// answers at once (SYNC) or later (ASYNC).
package com.bytedance.sdk.bytebridge.base.model;

public enum BridgeSyncTypeEnum {
    SYNC,
    ASYNC
}
