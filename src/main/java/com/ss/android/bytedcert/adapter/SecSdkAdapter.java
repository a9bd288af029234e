/*
 * Sends an event type to the MSManagerUtils manager for the given aid and silently ignores any
 * Throwable thrown by the lookup or the report.
 */
package com.ss.android.bytedcert.adapter;

import com.bytedance.mobsec.metasec.ml.MSManagerUtils;
import com.ss.android.bytedcert.config.ISecSdkConfig;

public class SecSdkAdapter implements ISecSdkConfig {

    @Override
    public void report(String aid, String eventType) {
        try {
            MSManagerUtils.get(aid).report(eventType);
        } catch (Throwable throwable) {
        }
    }
}
