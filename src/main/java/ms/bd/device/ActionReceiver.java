/*
 * Starts and stops a reporting session held in BundleCompat in response to two broadcast actions,
 * whose names come from NativeProxy.invoke. On the start action it initializes the session under
 * the BundleCompat class lock. If the session is ready and its store is enabled, it also starts a
 * HandlerThread whose ReportHandler gets message 1 at once and message 3 after the policy delay.
 * On the stop action it sends message 4 and stops that thread from a separate worker.
 * BundleCompat.initialized pairs the two paths: a stop only acts after a start, and a repeated
 * start creates no second thread.
 */
package ms.bd.device;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

public final class ActionReceiver extends BroadcastReceiver {
    public static ActionReceiver instance;

    static {
        String discarded = (String) NativeProxy.invoke(0x1000001, 0, 0L, "", new byte[]{});
    }

    public static final String initAction = (String) NativeProxy.invoke(0x1000001, 0, 0L, "", new byte[]{});
    public static final String releaseAction = (String) NativeProxy.invoke(0x1000001, 0, 0L, "", new byte[]{});
    public static boolean started = false;

    @Override
    public final void onReceive(Context context, Intent intent) {
        boolean notReady = false;
        String action = intent.getAction();
        String str = (String) NativeProxy.invoke(0x1000001, 0, 0L, "", new byte[]{});
        if (action == null) {
            return;
        }
        // actionIndex stays at (char) -1 for an unmatched action, which then reaches the default
        // branch. The hash switch only narrows the candidates, and equals confirms the match.
        char actionIndex = (char) -1;
        switch (action.hashCode()) {
            case -516751266:
                if (action.equals((Object) releaseAction)) {
                    actionIndex = 1;
                    break;
                }
                break;
            case -1125048048:
                if (action.equals((Object) initAction)) {
                    actionIndex = 0;
                    break;
                }
                break;
        }
        switch (actionIndex) {
            case 0:
                // The application context outlives this onReceive call, unlike the context passed
                // in.
                context = context.getApplicationContext();
                // initSession runs on every start broadcast, even when the session is already
                // initialized; only the thread setup below is guarded by the initialized flag.
                synchronized (BundleCompat.class) {
                    BundleCompat.initSession(context, intent);
                    if (!BundleCompat.initialized) {
                        ReportSession session = BundleCompat.session;
                        // When the session is not ready or its store is disabled, no thread or
                        // message is created, yet initialized is still set. A later stop then sees
                        // the same not-ready state and sends nothing.
                        if (!session.ready || !session.store.enabled) {
                            notReady = true;
                        }
                        if (!notReady) {
                            session.handler = new Handler(Looper.getMainLooper());
                            session.handlerThread = new HandlerThread((String) NativeProxy.invoke(0x1000001, 0, 0L, "", new byte[]{}));
                            session.handlerThread.start();
                            // ReportHandler runs on the new thread's looper, so messages sent to
                            // session.config are handled off the main thread, while
                            // session.handler is bound to the main looper.
                            session.config = new ReportHandler(session, session.handlerThread.getLooper());
                            Message message = new Message();
                            message.what = 1;
                            session.config.sendMessage(message);
                            message = new Message();
                            message.what = 3;
                            // Message 3 waits session.policy.delayMillis, while message 1 is
                            // handled as soon as the thread's loop runs.
                            session.config.sendMessageDelayed(message, session.policy.delayMillis);
                        }
                        BundleCompat.initialized = true;
                    }
                    return;
                }
            case 1:
                // A stop with no session, or before any start has set initialized, returns at
                // once.
                if (BundleCompat.session != null && BundleCompat.initialized) {
                    ReportSession session2 = BundleCompat.session;
                    notReady = !session2.ready || !session2.store.enabled;
                    if (!notReady) {
                        Message message2 = new Message();
                        message2.what = 4;
                        session2.config.sendMessage(message2);
                        // The handler thread is stopped from a fresh thread after message 4 is
                        // queued, so onReceive does not wait for it.
                        new Thread(new HandlerThreadStopper(session2)).start();
                    }
                    BundleCompat.initialized = false;
                }
                return;
            default:
                String unmatched = (String) NativeProxy.invoke(0x1000001, 0, 0L, "", new byte[]{});
                return;
        }
    }
}
