/*
 * Watches main-thread messages by installing itself as the callback of ActivityThread's private mH
 * handler. It keeps short string histories of selected message codes in static queues. Because
 * handleMessage always returns false, the handler still processes each message itself after it is
 * recorded.
 */
package com.bytedance.platform.godzilla.debug.activity;

import android.app.Application;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import com.bytedance.platform.godzilla.common.ActivityThreadUtils;
import com.bytedance.platform.godzilla.common.Logger;
import com.bytedance.platform.godzilla.plugin.BasePlugin;

import java.lang.reflect.Field;
import java.util.LinkedList;
import java.util.Queue;

public class CurrentStopActivityTokenFetcher extends BasePlugin implements Handler.Callback {

    @Override
    public void init() {
        super.init();

        try {
            // Forces ActivityRecords to be built so its reflection runs during init.
            ActivityRecords.getInstance();
            Object activityThread = ActivityThreadUtils.getActivityThread();
            Field mHField = activityThread.getClass().getDeclaredField("mH");
            mHField.setAccessible(true);
            Handler mHInstance = (Handler) mHField.get(activityThread);
            Field mCallBackFiled = Handler.class.getDeclaredField("mCallback");
            mCallBackFiled.setAccessible(true);
            // Replaces whatever callback mH had before, so any previous callback stops receiving
            // messages.
            mCallBackFiled.set(mHInstance, this);
        } catch (Exception e) {
            if (Logger.isDebug) {
                throw new RuntimeException(e);
            }
            e.printStackTrace();
        }
    }

    @Override
    public void attachApplication(Application application) {
        super.attachApplication(application);
    }

    @Override
    public boolean handleMessage(Message msg) {
        recordMessage(msg);
        return false;
    }

    private void recordMessage(Message msg) {
        try {
            // Every message updates lastWhat, including codes that are not recorded.
            lastWhat = msg.what;
            if (msg.what == 109) {
                lastWhat = msg.what;
                if (msg.obj instanceof IBinder) {
                    // Code 109 with a binder object stores its string form in binderTokens.
                    enqueueBounded(msg.obj.toString(), binderTokens);
                }
            } else {
                if (msg.what != 103 && msg.what != 104) {
                    if (msg.what == 100) {
                        lastWhat = msg.what;
                        // Code 100 is recorded only when the object's simple class name contains
                        // ActivityClientRecord.
                        if (msg.obj != null && msg.obj.getClass().getSimpleName().contains("ActivityClientRecord")) {
                            enqueueBounded(msg.obj.toString(), activityRecordQueue);
                        }
                        return;
                    }
                } else {
                    lastWhat = msg.what;
                    if (msg.obj instanceof IBinder) {
                        // The suffix tells codes 103 and 104 apart, so an entry reads as the token
                        // string followed by __103.
                        enqueueBounded(msg.obj.toString() + "__" + lastWhat, stopTokens);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Drops the head only when the size exceeds 50 before adding, so a queue tops out at 51
     * entries: at 51, poll leaves 50 and offer brings it back to 51.
     */
    private static void enqueueBounded(String value, Queue<String> queue) {
        if (queue.size() > 50) {
            queue.poll();
        }
        queue.offer(value);
    }

    private static int lastWhat;
    private static Queue<String> activityRecordQueue = new LinkedList<>();
    private static Queue<String> binderTokens = new LinkedList<>();
    private static Queue<String> stopTokens = new LinkedList<>();

    @Override
    public String getName() {
        return "CurrentStopActivityTokenFetcher";
    }
}
