/*
 * Stand-in for the utility SDK's weak handler (not served by any registry): a main-looper Handler that
 * hands each message to its owner through a weak reference, so a pending message does not keep the
 * owner alive.
 */
package com.bytedance.common.utility.collection;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

public class WeakHandler extends Handler {
    public interface IHandler {
        void handleMsg(Message message);
    }

    private final WeakReference<IHandler> owner;

    public WeakHandler(IHandler owner) {
        super(Looper.getMainLooper());
        this.owner = new WeakReference<>(owner);
    }

    @Override
    public void handleMessage(Message message) {
        IHandler handler = owner.get();
        if (handler != null) {
            handler.handleMsg(message);
        }
    }
}
