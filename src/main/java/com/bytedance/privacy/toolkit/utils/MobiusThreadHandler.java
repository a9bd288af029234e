/*
 * Supplies one lazily created Handler on a dedicated background thread. Its handler does one
 * thing: on message 1 it switches SceneManager into background mode.
 */
package com.bytedance.privacy.toolkit.utils;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.Process;

import com.bytedance.privacy.toolkit.scene.SceneManager;

public class MobiusThreadHandler {
    private static HandlerThread handlerThread;
    private static Handler handler;

    private static Handler createHandler() {
        // Needs handlerThread to be started already, because getLooper waits for a started
        // thread's looper; getHandler keeps that order.
        handler = new Handler(handlerThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 1 && SceneManager.getInstance() != null) {
                    SceneManager.getInstance().setBackgroundMode(true);
                }
            }
        };
        return handler;
    }

    public static Handler getHandler() {
        // The class lock makes concurrent first calls share one thread and one handler.
        synchronized (MobiusThreadHandler.class) {
            if (handlerThread == null) {
                handlerThread = new HandlerThread("mobius_thread", Process.THREAD_PRIORITY_DEFAULT);
                handlerThread.start();
            }
            if (handler == null) {
                createHandler();
            }
            return handler;
        }
    }

}
