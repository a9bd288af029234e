/*
 * Reads battery values from the sticky broadcast returned when registering a null receiver, so no
 * receiver is ever kept registered. Both readers build a filter, fetch that intent through
 * registerReceiverSafely, and read integer extras from it, returning -1 when no intent comes back.
 * A single shared instance is created lazily through getInstance.
 */
package ms.bd.device;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.bytedance.sysoptimizer.ReceiverRegisterCrashOptimizer;

import java.util.ArrayList;

import me.ele.lancet.base.annotations.Proxy;
import me.ele.lancet.base.annotations.Skip;
import me.ele.lancet.base.annotations.TargetClass;

public final class BatteryMonitor {
    public Context context;
    public ArrayList receivers;
    /**
     * Lazily created shared instance; once it is set, later getInstance calls ignore their context
     * argument.
     */
    public static BatteryMonitor instance;

    public BatteryMonitor(Context context) {
        this.context = null;
        this.receivers = new ArrayList();
        this.context = context;
    }

    public final int getRawBatteryLevel() {
        // The filter action and the extra key both come from NativeProxy.call; a missing intent or
        // a missing extra yields -1.
        Intent intent = BatteryMonitor.registerReceiverSafely(this.context, null, new IntentFilter(((String) (NativeProxy.call(0x1000001, 0, 0L, "", new byte[0])))));
        return intent == null ? -1 : intent.getIntExtra(((String) (NativeProxy.call(0x1000001, 0, 0L, "", new byte[0]))), -1);
    }

    public final int getBatteryPercent() {
        Intent intent = BatteryMonitor.registerReceiverSafely(this.context, null, new IntentFilter(((String) (NativeProxy.call(0x1000001, 0, 0L, "", new byte[0])))));
        if (intent == null) {
            return -1;
        }

        // One extra is divided by the other, scaled to percent and by ten, rounded, then
        // integer-divided by ten: extras 123 and 200 give 0.615 * 1000 = 615, then 615 / 10 = 61.
        return Math.round((((float) (intent.getIntExtra(((String) (NativeProxy.call(0x1000001, 0, 0L, "", new byte[0]))), -1))) / ((float) (intent.getIntExtra(((String) (NativeProxy.call(0x1000001, 0, 0L, "", new byte[0]))), -1))) * 100f * 10f)) / 10;
    }

    public static BatteryMonitor getInstance(Context context) {
        if (BatteryMonitor.instance == null) {
            synchronized (BatteryMonitor.class) {
                // The second null check inside the lock stops two threads that both saw null from
                // each creating an instance.
                if (BatteryMonitor.instance == null) {
                    BatteryMonitor.instance = new BatteryMonitor(context);
                }
            }
        }

        return BatteryMonitor.instance;
    }

    @Proxy
    @Skip
    @TargetClass
    public static Intent registerReceiverSafely(Context context, BroadcastReceiver receiver, IntentFilter filter) {
        try {
            // With a null receiver, registerReceiver registers nothing and returns the current
            // sticky intent matching the filter, or null.
            return context.registerReceiver(receiver, filter);
        } catch (Exception e) {
            // The failure is rethrown unless ReceiverRegisterCrashOptimizer.fixedOpen() is true,
            // in which case the optimizer's own registerReceiver supplies the result.
            if (!ReceiverRegisterCrashOptimizer.fixedOpen()) {
                throw e;
            }
            return ReceiverRegisterCrashOptimizer.registerReceiver(receiver, filter);
        }
    }
}
