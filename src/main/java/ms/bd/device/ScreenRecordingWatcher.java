package ms.bd.device;

import android.content.Context;
import android.os.Build;
import android.view.WindowManager;

import org.json.JSONObject;

import java.util.concurrent.Executor;

public final class ScreenRecordingWatcher {

    public static final JSONObject emptyJson = new JSONObject();

    public boolean started = false;
    public final Context context;
    public static volatile ScreenRecordingWatcher instance;
    public TimestampRecorder recordingCallback;

    public static ScreenRecordingWatcher getInstance(final Context c) {
            if (instance == null) {
                synchronized (ScreenRecordingWatcher.class) {
                    if (instance == null) {
                        instance = new ScreenRecordingWatcher(c);
                    }
                }
            }
            return instance;
    }

    public ScreenRecordingWatcher(final Context c) {
        this.context = c.getApplicationContext();
    }

    public final synchronized void start() {
        if (this.started) return;
        this.started = true;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.VANILLA_ICE_CREAM) return;
        registerRecordingCallback();
    }

    public final synchronized void registerRecordingCallback() {
        try {
            if (!this.started) return;
            Context ctx = this.context;
            if (ctx == null) return;
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.VANILLA_ICE_CREAM) {
                return;
            }

            this.recordingCallback =  new TimestampRecorder();

            Object winManObj = ctx.getSystemService((String) NativeProxy.a(16777217, 0, 0L, "", new byte[0]));
            WindowManager lastWinMan = (WindowManager)winManObj;
            Executor executor = this.context.getMainExecutor();
            TimestampRecorder record = this.recordingCallback;
            lastWinMan.addScreenRecordingCallback(executor, record);

        } catch (Throwable e) {
            return;
        }
    }

    @Override
    @SuppressWarnings("deprecation")
    public final void finalize() throws Throwable {
        synchronized (this) {
            do {
                if (!this.started) {
                    break;
                }

                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.VANILLA_ICE_CREAM) {
                    break;
                }

                if (this.recordingCallback != null) {
                    WindowManager windowM = (WindowManager) this.context.getSystemService((String) NativeProxy.a(16777217, 0, 0L, "", new byte[0]));
                    TimestampRecorder callback = this.recordingCallback;
                    windowM.removeScreenRecordingCallback(callback);
                }
                this.started = false;
            } while (false);

        }
        super.finalize();
    }
}
