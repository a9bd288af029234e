package com.bytedance.flutter.vessel.monitor.detail;

import android.os.SystemClock;

import com.bytedance.flutter.vessel.monitor.IPageInfo;
import com.bytedance.flutter.vessel.utils.log.VesselLog;

import java.util.HashMap;
import java.util.Map;

/**
 * Times each page's launch, by its unique route name: the moments its container is created and its first frame
 * shows; a page's record is logged and dropped when the page is destroyed.
 */
public final class PageLaunchMonitor {
    private static final String TAG = "PageLaunchMonitor";
    private static final Map<String, Map<String, Long>> sRecords = new HashMap<>();

    private PageLaunchMonitor() {
    }

    /**
     * A null page info logs an empty page id.
     */
    public static synchronized void notifyOnCreate(Map params, String uniqueRouteName, IPageInfo pageInfo) {
        Map<String, Long> record = recordOf(uniqueRouteName);
        // A second create for the same name overwrites the earlier moment and keeps the other
        // keys.
        record.put("create", SystemClock.elapsedRealtime());
        VesselLog.d(TAG, "create " + uniqueRouteName + " page " + (pageInfo == null ? "" : pageInfo.getPageId()));
    }

    public static synchronized void recordTimestamp(String uniqueRouteName, String key) {
        // The record is created when absent, so a timestamp taken before create is still kept.
        // Times come from elapsedRealtime, which counts through deep sleep and ignores wall-clock
        // changes.
        recordOf(uniqueRouteName).put(key, SystemClock.elapsedRealtime());
    }

    public static synchronized void recordFirstFrame(String uniqueRouteName) {
        recordTimestamp(uniqueRouteName, "first_frame");
    }

    public static synchronized Map<String, Long> getRecord(String uniqueRouteName) {
        Map<String, Long> record = sRecords.get(uniqueRouteName);
        // Returns a copy, so a caller can read it outside the lock while records keep changing.
        return record == null ? null : new HashMap<>(record);
    }

    public static synchronized void notifyOnDestroy(String uniqueRouteName, boolean routePushed) {
        // The record is removed before logging; a name without a record logs "null".
        Map<String, Long> record = sRecords.remove(uniqueRouteName);
        VesselLog.d(TAG, "destroy " + uniqueRouteName + " pushed=" + routePushed + " " + record);
    }

    private static Map<String, Long> recordOf(String uniqueRouteName) {
        Map<String, Long> record = sRecords.get(uniqueRouteName);
        if (record == null) {
            record = new HashMap<>();
            sRecords.put(uniqueRouteName, record);
        }
        return record;
    }
}
