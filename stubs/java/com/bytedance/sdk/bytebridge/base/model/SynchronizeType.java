// Replacement for the JS bridge SDK's SynchronizeType (outside code): how a call expects its answer.
package com.bytedance.sdk.bytebridge.base.model;

public enum SynchronizeType {
    SYNC,
    ASYNC
}
