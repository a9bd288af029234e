/*
 * Reports a boolean outcome together with a reason string and a JSON payload.
 */
package com.bytedance.lighten.core.listener;

import org.json.JSONObject;

public interface JsonResultListener {

  void onResult(boolean result, String reason, JSONObject jsonObject);
}
