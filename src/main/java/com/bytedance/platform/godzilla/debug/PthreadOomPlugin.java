/*
 * Recognises the OutOfMemoryError raised when a native thread cannot be started, by requiring both
 * pthread_create and failed in its message. It then has PthreadUtil read and log the names of
 * every thread in the process. It never claims the exception and returns false in every case.
 */
package com.bytedance.platform.godzilla.debug;

import com.bytedance.platform.godzilla.plugin.UncaughtExceptionPlugin;

import java.util.ArrayList;

public class PthreadOomPlugin extends UncaughtExceptionPlugin {

    static String threadCreateKeyword = "pthread_create";
    static String failedKeyword = "failed";
    private boolean enabled = true;

    @Override
    public void init() {
        super.init();
        enabled = true;
    }

    @Override
    public boolean isEnabled() {
        // Reports enabled unconditionally; the enabled field is checked only inside
        // handleUncaughtException.
        return true;
    }

    @Override
    public boolean handleUncaughtException(Thread thread, Throwable throwable) throws Throwable {
        if (enabled) {
            return checkPthreadOom(thread, throwable);
        }
        return false;
    }

    private boolean checkPthreadOom(Thread thread, Throwable throwable) {
        if (thread != null && throwable != null) {
            if (throwable instanceof OutOfMemoryError
                    && throwable.getMessage() != null
                    && throwable.getMessage().contains(threadCreateKeyword)
                    && throwable.getMessage().contains(failedKeyword)) {
                ArrayList<String> threadNameList = new ArrayList<>();
                PthreadUtil.collectThreadNames(threadNameList);
                // PthreadUtil logs the collected names itself, so the list is not used here
                // afterwards.
                return false;
            }
        }
        return false;
    }

    @Override
    public String getName() {
        return "PthreadOomPlugin";
    }
}
