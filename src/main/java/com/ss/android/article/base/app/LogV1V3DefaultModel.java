/*
 * Supplies the fallback LogV1V3Model: V3 sending on, the other three switches off.
 */
package com.ss.android.article.base.app;

public class LogV1V3DefaultModel {
    public Object create() {
        return createModel();
    }

    public LogV1V3Model createModel() {
        LogV1V3Model model = new LogV1V3Model();
        model.isSendEventV3 = true;
        model.isOnlySendEventV3 = false;
        model.isParamsURLDecode = false;
        model.isAsyncSendV1 = false;
        return model;
    }
}
