// Replacement for the common utility library's WeakHandler (com.bytedance.common.utility.collection):
// a Handler that hands each message to its owner, held weakly so a pending message keeps no view or
// screen alive; a message that arrives after the owner is gone is dropped.
package com.bytedance.common.utility.collection;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import java.lang.ref.WeakReference;

public class WeakHandler extends Handler {

    public interface IHandler {
        void handleMsg(Message msg);
    }

    private final WeakReference<IHandler> owner;

    /** On the calling thread's looper, or the main looper where the thread has none. */
    public WeakHandler(IHandler handler) {
        this(Looper.myLooper() != null ? Looper.myLooper() : Looper.getMainLooper(), handler);
    }

    public WeakHandler(Looper looper, IHandler handler) {
        super(looper);
        owner = new WeakReference<>(handler);
    }

    @Override
    public void handleMessage(Message msg) {
        IHandler handler = owner.get();
        if (handler != null && msg != null) {
            handler.handleMsg(msg);
        }
    }
}
