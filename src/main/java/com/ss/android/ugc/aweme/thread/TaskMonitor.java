package com.ss.android.ugc.aweme.thread;

import java.util.concurrent.ThreadPoolExecutor;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Hands rejected tasks on to the monitor set in ThreadPoolHelper, when it wants them.
 */
public class TaskMonitor {
    private static final TaskMonitor INSTANCE = new TaskMonitor();

    public static TaskMonitor getInstance() {
        return INSTANCE;
    }

    public void monitorTaskRejected(Runnable task, ThreadPoolExecutor executor) {
        // A monitor must be set by now, since this reads it without a null check.
        IThreadPoolMonitor monitor = ThreadPoolHelper.getThreadPoolMonitor();
        if (!monitor.needMonitorTaskRejected()) {
            return;
        }
        JSONObject content = new JSONObject();
        try {
            content.put("task", task.getClass().getName());
            // pool_type appears only for pools that know their type.
            if (executor instanceof BaseThreadPoolExecutor) {
                content.put("pool_type", ((BaseThreadPoolExecutor) executor).getType().name());
            }
            content.put("pool_size", executor.getPoolSize());
            content.put("active_count", executor.getActiveCount());
            content.put("queue_size", executor.getQueue().size());
        } catch (JSONException ignored) {
        }
        monitor.monitorTaskRejected(content);
    }
}
