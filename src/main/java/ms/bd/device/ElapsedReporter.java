/*
 * Measures the time elapsed since startTime and reports it, with the tag, to the shared
 * SdkMonitorHolder's MonitorClient, but only when both of them exist.
 */
package ms.bd.device;

import com.bytedance.framwork.core.sdkmonitor.MonitorClient;

public final class ElapsedReporter {
    public long startTime;
    public String tag;

    public final void reportElapsed(String str, int i) {
        SdkMonitorHolder sdkMonitorHolder;
        // The singleton is read under the class lock; if it is unset, nothing is reported.
        synchronized (SdkMonitorHolder.class) {
            sdkMonitorHolder = SdkMonitorHolder.instance;
        }
        if (sdkMonitorHolder != null) {
            long currentTimeMillis = System.currentTimeMillis();
            long j = this.startTime;
            // The duration is in milliseconds: a start of 1000 and a current time of 1250 give
            // 250. startTime itself is also passed along as the start value.
            long j2 = currentTimeMillis - j;
            String str2 = this.tag;
            MonitorClient monitorClient = sdkMonitorHolder.monitor;
            if (monitorClient != null) {
                monitorClient.reportDuration(j2, j, str2, null, str, i, null);
            }
        }
    }
}
