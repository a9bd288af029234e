package com.ss.android.ugc.aweme.thread;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ThreadPoolExecutor;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds executors through its factory and keeps the shared ones for statistics.
 */
public class ThreadPoolProvider {
    interface Factory {
        ExecutorService create(ThreadPoolOptions options);
    }

    /**
     * The one instance, which builds through NewInstanceFactory.
     */
    private static final ThreadPoolProvider INSTANCE = new ThreadPoolProvider(new NewInstanceFactory());

    private final Factory factory;
    /**
     * Guarded by itself: both adding and iterating lock on this list.
     */
    private final List<ExecutorService> sharedExecutors = new ArrayList<>();

    private ThreadPoolProvider(Factory factory) {
        this.factory = factory;
    }

    public static ThreadPoolProvider getInstance() {
        return INSTANCE;
    }

    public ExecutorService getExecutor(ThreadPoolOptions options, boolean shared) {
        // Every call builds a new executor; shared only decides whether it is listed.
        ExecutorService executor = factory.create(options);
        // Listed executors stay listed for the provider's lifetime, shut down or not.
        if (shared) {
            synchronized (sharedExecutors) {
                sharedExecutors.add(executor);
            }
        }
        return executor;
    }

    public JSONObject statistics() {
        JSONArray pools = new JSONArray();
        synchronized (sharedExecutors) {
            for (ExecutorService executor : sharedExecutors) {
                // Executors that aren't a ThreadPoolExecutor are left out of the statistics.
                if (!(executor instanceof ThreadPoolExecutor)) {
                    continue;
                }
                ThreadPoolExecutor pool = (ThreadPoolExecutor) executor;
                JSONObject info = new JSONObject();
                try {
                    if (pool instanceof BaseThreadPoolExecutor) {
                        info.put("pool_type", ((BaseThreadPoolExecutor) pool).getType().name());
                    }
                    // Each count is read on its own, so the counts are not one consistent
                    // snapshot.
                    info.put("pool_size", pool.getPoolSize());
                    info.put("active_count", pool.getActiveCount());
                    info.put("queue_size", pool.getQueue().size());
                    info.put("completed_task_count", pool.getCompletedTaskCount());
                } catch (JSONException ignored) {
                }
                pools.put(info);
            }
        }
        JSONObject result = new JSONObject();
        try {
            result.put("pools", pools);
        } catch (JSONException ignored) {
        }
        return result;
    }
}
