/*
 * Waits for either an install update or a timeout and tells the TimeoutCallback about whichever
 * comes first, only once. Both paths run on the main thread through the same Handler. Each path
 * clears timeoutCallback after it runs, so the later path finds null and does nothing. After
 * firing, the listener removes itself from the InstallManager tied to the config's aid, or from
 * the default manager. scheduleTimeout must be called to start the timer.
 */
package com.bytedance.bdinstall.util;

import android.os.Handler;
import android.os.Looper;

import com.bytedance.bdinstall.InstallConfig;
import com.bytedance.bdinstall.InstallListener;
import com.bytedance.bdinstall.InstallManager;
import com.bytedance.bdinstall.InstallResult;
import com.bytedance.bdinstall.TimeoutCallback;

public class UpdateTimeoutListener implements InstallListener {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final long timeoutMillis;
    private TimeoutCallback timeoutCallback;
    private InstallConfig installInfo;

    public void scheduleTimeout() {
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Both runnables run on the main looper, so they never overlap, and checking then
                // nulling this field needs no lock.
                if(timeoutCallback != null) {
                    timeoutCallback.onTimeout();
                    requestUpdate();
                }

                timeoutCallback = null;
            }
        }, timeoutMillis);
    }

    private void requestUpdate() {
        // A null or default config uses the static removal. Any other config uses the manager
        // keyed by its aid as a string.
        if (installInfo != null && !installInfo.isDefaultInstance()) {
            InstallManager.getInstance(String.valueOf(installInfo.getAid())).removeListener(this);
        } else {
            InstallManager.removeListener(this);
        }
    }

    @Override
    public void onUpdate(final InstallResult update) {
        // deliver the update on the main thread
        mainHandler.post(new Runnable() {
            // Posting, rather than calling directly, keeps the callback on the main thread even
            // when onUpdate arrives on a worker thread.
            @Override
            public void run() {
                if(timeoutCallback != null) {
                    timeoutCallback.onDidUpdate(update);
                    requestUpdate();
                }

                timeoutCallback = null;
            }
        });
    }

    public UpdateTimeoutListener(long timeoutMillis, TimeoutCallback timeoutCallback, InstallConfig installInfo) {
        this.timeoutMillis = timeoutMillis;
        this.timeoutCallback = timeoutCallback;
        this.installInfo = installInfo;
    }
}
