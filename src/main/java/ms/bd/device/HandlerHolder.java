package ms.bd.device;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

public final class HandlerHolder {
    public final HolderHandler handler;
    public static volatile HandlerHolder instance = null;
    public ResponseListener listener;

    static {
        // The result is not used.
        String name = (String) NativeProxy.invoke(16777217, 0, 0L, "", new byte[0]);
    }

    public static HandlerHolder getInstance() {
        if (instance == null) {
            synchronized (HandlerHolder.class) {
                if (instance == null) {
                    instance = new HandlerHolder();
                }
            }
        }
        return instance;
    }

    public HandlerHolder() {
        HandlerThread handlerThread = new HandlerThread((String)NativeProxy.invoke(16777217, 0, 0L, "", new byte[0]));
        handlerThread.start();
        this.handler = new HolderHandler(this, handlerThread.getLooper());
    }

    public final boolean sendMessage(EventType eventType, String obj) {
        boolean sent = false;
        Handler handler = this.handler;
        if (handler != null) {
            if (eventType == EventType.CANCEL) {
                handler.removeMessages(eventType.code);
                sent = true;
            } else {
                Message message = new Message();
                message.what = eventType.ordinal();
                message.obj = obj;
                sent = this.handler.sendMessage(message);
            }
        }
        return sent;
    }
}
