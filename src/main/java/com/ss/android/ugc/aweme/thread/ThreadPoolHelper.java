/*
 * Hands out process-wide shared executors, one per common ThreadPoolType, each created lazily on
 * first request through ThreadPoolProvider with double-checked locking on the class monitor. It
 * also builds unshared executors for the other types on demand. It holds the init config, which
 * the pool factory's reject handler reads, and the monitor that receives rejection and statistics
 * reports.
 */
package com.ss.android.ugc.aweme.thread;

import android.text.TextUtils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.ScheduledExecutorService;

import org.json.JSONObject;

public class ThreadPoolHelper {
    private static volatile ExecutorService sBackgroundExecutor;
    /**
     * Replaced wholesale by setConfig; the initial value comes from a builder given no settings.
     */
    private static ThreadPoolInitConfig sConfig = ThreadPoolInitConfig.newBuilder().build();
    private static volatile ExecutorService sDefaultExecutor;
    private static volatile ExecutorService sIOExecutor;
    private static volatile ScheduledExecutorService sScheduledExecutor;
    private static volatile ExecutorService sSerialExecutor;
    /**
     * Default monitor whose need-checks all return false, so nothing is reported until
     * setThreadPoolMonitor installs another.
     */
    private static IThreadPoolMonitor sThreadPoolMonitor = new IThreadPoolMonitor() {
        public boolean needMonitorTaskRejected() {
            return false;
        }

        public void monitorTaskRejected(JSONObject content) {
        }

        public boolean needMonitorTaskWaitTimeOut() {
            return false;
        }

        public void monitorTaskWaitTimeOut(JSONObject content) {
        }

        public boolean needMonitorTaskExecuteTimeOut() {
            return false;
        }

        public void monitorTaskExecuteTimeOut(JSONObject content) {
        }

        public boolean needMonitorThreadPoolInfo() {
            return false;
        }

        public void monitorThreadPoolInfo(JSONObject content) {
        }

        public boolean needMonitorTaskBlocked() {
            return false;
        }

        public void monitorTaskBlocked(JSONObject content) {
        }
    };

    static ThreadPoolInitConfig getConfig() {
        return sConfig;
    }

    public static IThreadPoolMonitor getThreadPoolMonitor() {
        return sThreadPoolMonitor;
    }

    public static void statistics() {
        // Collects provider statistics only when the monitor asks for them, so the work is skipped
        // otherwise.
        if (sThreadPoolMonitor.needMonitorThreadPoolInfo()) {
            sThreadPoolMonitor.monitorThreadPoolInfo(ThreadPoolProvider.getInstance().statistics());
        }
    }

    public static ExecutorService getBackgroundExecutor() {
        if (sBackgroundExecutor == null) {
            // The volatile field plus a second null check under the lock means racing first
            // callers see one assignment and all get the same pool.
            synchronized (ThreadPoolHelper.class) {
                if (sBackgroundExecutor == null) {
                    sBackgroundExecutor = ThreadPoolProvider.getInstance().getExecutor(ThreadPoolOptions.newBuilder(ThreadPoolType.BACKGROUND).build(), true);
                }
            }
        }
        return sBackgroundExecutor;
    }

    public static ExecutorService getDefaultExecutor() {
        if (sDefaultExecutor == null) {
            synchronized (ThreadPoolHelper.class) {
                if (sDefaultExecutor == null) {
                    sDefaultExecutor = ThreadPoolProvider.getInstance().getExecutor(ThreadPoolOptions.newBuilder(ThreadPoolType.DEFAULT).build(), true);
                }
            }
        }
        return sDefaultExecutor;
    }

    public static ExecutorService getIOExecutor() {
        if (sIOExecutor == null) {
            synchronized (ThreadPoolHelper.class) {
                if (sIOExecutor == null) {
                    sIOExecutor = ThreadPoolProvider.getInstance().getExecutor(ThreadPoolOptions.newBuilder(ThreadPoolType.IO).build(), true);
                }
            }
        }
        return sIOExecutor;
    }

    public static ScheduledExecutorService getScheduledExecutor() {
        if (sScheduledExecutor == null) {
            synchronized (ThreadPoolHelper.class) {
                if (sScheduledExecutor == null) {
                    // nThread(1) gives the shared scheduled pool a single core thread.
                    sScheduledExecutor = (ScheduledExecutorService) ThreadPoolProvider.getInstance().getExecutor(ThreadPoolOptions.newBuilder(ThreadPoolType.SCHEDULED).nThread(1).build(), true);
                }
            }
        }
        return sScheduledExecutor;
    }

    public static ExecutorService getSerialExecutor() {
        if (sSerialExecutor == null) {
            synchronized (ThreadPoolHelper.class) {
                if (sSerialExecutor == null) {
                    sSerialExecutor = ThreadPoolProvider.getInstance().getExecutor(ThreadPoolOptions.newBuilder(ThreadPoolType.SERIAL).build(), true);
                }
            }
        }
        return sSerialExecutor;
    }

    public static void setConfig(ThreadPoolInitConfig config) {
        sConfig = config;
    }

    public static void setThreadPoolMonitor(IThreadPoolMonitor monitor) {
        // A null monitor is ignored, keeping the current one.
        if (monitor != null) {
            ThreadPoolHelper.sThreadPoolMonitor = monitor;
        }
    }

    public static ExecutorService createExecutor(ThreadPoolOptions option) {
        // These three types are reserved for the shared getters, so requesting a new one throws;
        // other types get a fresh executor, requested with false where the getters pass true.
        if (option.type == ThreadPoolType.IO || option.type == ThreadPoolType.DEFAULT || option.type == ThreadPoolType.BACKGROUND) {
            throw new IllegalArgumentException();
        }
        return ThreadPoolProvider.getInstance().getExecutor(option, false);
    }

    static boolean hitMonitorWhiteList(String threadName) {
        // Null or empty names never match.
        if (TextUtils.isEmpty(threadName)) {
            return false;
        }
        for (String threadMonitorWhiteList : sConfig.getMonitorWhiteList()) {
            // Substring match: an entry "tp-io" matches a thread named "tp-io-7".
            if (threadName.contains(threadMonitorWhiteList)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isCommonThreadPool(ExecutorService service) {
        // Compares by identity; calling this creates any of the five shared pools that does not
        // exist yet.
        return service == getIOExecutor() || service == getDefaultExecutor() || service == getBackgroundExecutor() || service == getScheduledExecutor() || service == getSerialExecutor();
    }
}
