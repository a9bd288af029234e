/*
 * Drives a session's periodic work on a Looper by having each handled message schedule its
 * successor with sendMessageDelayed, so each chain keeps going for as long as the Looper runs. The
 * startup chain alternates TASK_START and TASK2_START, posting StartupTask and StartupTask2 to
 * owner.handler and refreshing the store. When the policy is valid with minor equal to major, it
 * hands over to a steady BUMP_DATA loop. REPORT_POLLING repeats a report every policy.build
 * milliseconds. ON_ONLINE reports once, enables the online strategy, and releases initLatch so
 * HandlerThreadStopper can quit the thread.
 */
package ms.bd.device;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.bytedance.mobsec.metasec.ml.MSManager;
import com.bytedance.mobsec.metasec.ml.MSManagerUtils;

public final class ReportHandler extends Handler {
    /**
     * Values of Message.what handled by handleMessage.
     */
    private static final int MSG_TASK_START = 0;
    private static final int MSG_TASK2_START = 1;
    private static final int MSG_BUMP_DATA = 2;
    private static final int MSG_REPORT_POLLING = 3;
    private static final int MSG_ON_ONLINE = 4;

    public final ReportSession owner;
    public MSManager manager;

    ///////////////////////////////////////////////////////////////////////////
    // Inner Methods
    ///////////////////////////////////////////////////////////////////////////
    public final void reportToManager() {
        // The manager is looked up by owner.appId on the first report and reused on later calls.
        if (manager == null) {
            manager = MSManagerUtils.get(owner.appId);
        }
        String text = (String) NativeProxy.invokeUnchecked(16777217, 0, 0L, "", new byte[]{});
        String otherText = (String) NativeProxy.invokeUnchecked(16777217, 0, 0L, "", new byte[]{});
        manager.report((String) NativeProxy.invokeUnchecked(16777217, 0, 0L, "", new byte[]{}));
    }

    ///////////////////////////////////////////////////////////////////////////
    // Accessed Methods
    ///////////////////////////////////////////////////////////////////////////
    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {

            case MSG_ON_ONLINE: {
                reportToManager();
                owner.store.setOnlineStrategy(true);
                owner.config.removeCallbacks(null);
                // 初始化流程完毕
                owner.initLatch.countDown();
                break;
            }

            case MSG_REPORT_POLLING: {
                reportToManager();
                long build = owner.policy.build;
                Message message = new Message();
                message.what = MSG_REPORT_POLLING;
                // Re-queues itself, so a report runs every policy.build milliseconds with no
                // stopping condition here.
                sendMessageDelayed(message, build);
                break;
            }

            case MSG_BUMP_DATA: {
                owner.store.refreshStore();
                long minor = owner.policy.minor;
                Message message = new Message();
                message.what = MSG_BUMP_DATA;
                // Refreshes the store every policy.minor milliseconds, repeating the same way.
                sendMessageDelayed(message, minor);
                break;
            }

            case MSG_TASK_START: {
                // The task runs on whatever thread owner.handler is bound to, which is not
                // necessarily this handler's.
                owner.handler.post(new StartupTask(this));
                owner.store.refreshStore();
                long delta = owner.policy.delta;
                Message message = new Message();
                message.what = MSG_TASK2_START;
                sendMessageDelayed(message, delta);
                break;
            }

            case MSG_TASK2_START: {
                owner.handler.post(new StartupTask2(this));

                // Example: minor = major = 60000 switches to a BUMP_DATA loop every 60 s, and the
                // TASK_START/TASK2_START cycle ends. With minor 30000 and major 60000, or an
                // invalid policy, TASK_START runs again after 30 s, and the cycle repeats with
                // delta then minor as delays.
                if (owner.policy.valid) {
                    if (owner.policy.minor == owner.policy.major) {
                        Message message = new Message();
                        message.what = MSG_BUMP_DATA;
                        sendMessageDelayed(message, owner.policy.minor);
                        // This break leaves the whole switch, so the TASK_START fallback below is
                        // not also scheduled.
                        break;
                    }
                }

                long minor = owner.policy.minor;
                Message message = new Message();
                message.what = MSG_TASK_START;
                sendMessageDelayed(message, minor);
                break;
            }
        }
    }

    ///////////////////////////////////////////////////////////////////////////
    // Constructors
    ///////////////////////////////////////////////////////////////////////////
    public ReportHandler(ReportSession owner, Looper looper) {
        super(looper);
        this.owner = owner;
    }
}
