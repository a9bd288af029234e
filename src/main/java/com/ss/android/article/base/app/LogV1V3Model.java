/*
 * Four switches that decide how V1 and V3 events are sent.
 */
package com.ss.android.article.base.app;

public class LogV1V3Model {
    public boolean isAsyncSendV1;
    public boolean isOnlySendEventV3;
    public boolean isParamsURLDecode;
    public boolean isSendEventV3;
}
