/*
 * Stand-in for the mediation ad SDK's dislike callback (not served by any registry; ads are not rebuilt).
 */
package com.bytedance.msdk.api.v2;

public interface GMDislikeCallback {
    void onSelected(int position, String value);

    void onShow();

    void onCancel();

    void onRefuse();
}
