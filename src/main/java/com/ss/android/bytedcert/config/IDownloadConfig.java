/*
 * Model download contract covering init with string parameters, update reporting through
 * IDOwnloadCallback, path lookup by model name, and cache clearing.
 */
package com.ss.android.bytedcert.config;

import android.content.Context;

import java.util.HashMap;

public interface IDownloadConfig {
    void init(Context context, HashMap<String, String> params);
    void update(Context context, IDOwnloadCallback callback);
    String getModelPath(String modelName);
    void clearCache();

    interface IDOwnloadCallback {
        void updateResult(boolean success, Throwable exception);
        //是否有更新
        void checkUpdate(boolean hasUpdate);
    }
}
