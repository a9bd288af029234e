/*
 * Callback reporting a finished progress value along with extra JSON data.
 */
package com.ss.android.bytedcert.callback;

import org.json.JSONObject;

public interface ProgressCallback {
    void progressFinish(int progress, JSONObject extra);
}
