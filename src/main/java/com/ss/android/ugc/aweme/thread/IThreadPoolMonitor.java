package com.ss.android.ugc.aweme.thread;

import org.json.JSONObject;

/**
 * Receives what the pools report; each need* method says whether that report is wanted.
 */
public interface IThreadPoolMonitor {
    /**
     * Checked before a report is built, so false skips building the JSON too.
     */
    boolean needMonitorTaskRejected();

    void monitorTaskRejected(JSONObject content);

    boolean needMonitorTaskWaitTimeOut();

    void monitorTaskWaitTimeOut(JSONObject content);

    boolean needMonitorTaskExecuteTimeOut();

    void monitorTaskExecuteTimeOut(JSONObject content);

    boolean needMonitorThreadPoolInfo();

    void monitorThreadPoolInfo(JSONObject content);

    boolean needMonitorTaskBlocked();

    void monitorTaskBlocked(JSONObject content);
}
