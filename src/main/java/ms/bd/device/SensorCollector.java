/*
 * Samples the accelerometer on demand through a lazily created singleton. collectSensorData
 * proceeds only when PageTracker finds a foreground Activity. It then registers, waits up to ten
 * one-second intervals for onSensorChanged to mark data ready, returns the last three values
 * rounded to two decimals, and unregisters. Registration is reference-counted under the instance
 * monitor, so nested collectors share one listener. The listener is registered through
 * registerListenerSafely, which runs the platform call only when a privacy-toolkit check allows
 * it.
 */
package ms.bd.device;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.bytedance.privacy.toolkit.a_2;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;

import kotlin.Pair;
import kotlin.Triple;

import me.ele.lancet.base.annotations.Proxy;
import me.ele.lancet.base.annotations.TargetClass;

import org.json.JSONArray;

public final class SensorCollector implements SensorEventListener {

    // Sensor Methods.
    public SensorManager sensorManager = null;
    /**
     * Set by onSensorChanged and reset to DATA_NOT_READY at the end of every collection, so each
     * collection waits for a fresh event.
     */
    public int dataReady = DATA_NOT_READY;
    /**
     * Starts as zeros, so a collection that gets no event returns [0.00, 0.00, 0.00].
     */
    public float lastValues[];
    public ArrayList listeners;

    /**
     * The listener is registered only on the 0→1 step and removed only on the 1→0 step. Example:
     * register, register, unregister leaves it registered with a count of 1.
     */
    public int registerCount;

    public SensorCollector(Context serviceContext) {
        Context applicationContext = serviceContext.getApplicationContext();
        // Without an application context, sensorManager stays null, and register and unregister
        // return at once.
        if (applicationContext != null) {
            sensorManager = (SensorManager) applicationContext.getSystemService(
                    (String) NativeProxy.invokeUnchecked(16777217, 0, 0L, "", new byte[]{}));

        }
        lastValues = new float[3];
        listeners = new ArrayList<>();
    }

    public final synchronized void register() {
        try {
            if (null == sensorManager) {
                return;
            }
            if (0 == registerCount) {
                Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
                if (!registerListenerSafely(sensorManager, this, sensor,
                        SensorManager.SENSOR_DELAY_NORMAL)) {
                    // A failed registration returns before the increment, so the count never rises
                    // for a listener that is not registered.
                    return;
                }
            }
            registerCount++;
        } catch (Exception e) {
            // ignore
        }
    }

    public final synchronized void unregister() {
        try {
            // 注册失败时计数未增加，不再递减
            if (null == sensorManager || registerCount <= 0) {
                return;
            }
            // Pre-decrement: the listener is removed exactly when the count reaches zero.
            if (0 == --registerCount) {
                sensorManager.unregisterListener(this);
            }
        } catch (Exception e) {
            String text = (String) NativeProxy.invokeUnchecked(16777217, 0, 0L, "", new byte[]{});
        }
    }

    // 经隐私工具包校验后注册传感器监听
    @Proxy
    @TargetClass
    public static boolean registerListenerSafely(SensorManager manager, SensorEventListener listener,
                                                 Sensor sensor, int samplingPeriod) {
        boolean shouldReport = a_2.a().f();
        int scene = com.bytedance.privacy.toolkit.scene.b.a().b();
        String reason = "";
        boolean result = false;
        int checkResult = 0;
        try {
            // The triple decides the outcome. Its second part supplies the report flag and reason.
            // A non-zero first part means the real registerListener runs and its result is
            // returned. Otherwise the third part, or false when it is null, is returned without
            // registering.
            Triple<Integer, Pair<Boolean, String>, Object> triple =
                    com.bytedance.privacy.toolkit.b.b.a(10032, scene, "boolean");
            shouldReport = triple.getSecond().getFirst().booleanValue();
            reason = triple.getSecond().getSecond();
            if (triple.getThird() != null) {
                result = (Boolean) triple.getThird();
            } else {
                result = false;
            }
            if (triple.getFirst().intValue() != 0) {
                result = manager.registerListener(listener, sensor, samplingPeriod);
                checkResult = com.bytedance.privacy.toolkit.c.c.a_4.a("boolean", Boolean.valueOf(result));
                if (checkResult == 1) {
                    com.bytedance.privacy.toolkit.c.a.a_4.a(Boolean.valueOf(result),
                            triple.getFirst().intValue(), 10032);
                }
            }
        } catch (Throwable e) {
            com.bytedance.privacy.toolkit.utils.d.a(e);
        } finally {
            // The finally block runs even after a caught Throwable, so the call is logged with
            // whatever flag, checkResult and reason were set before the failure.
            if (shouldReport) {
                com.bytedance.privacy.toolkit.utils.b.a("SensorManager", "registerListener", 10032, scene,
                        checkResult, reason);
            }
        }
        return result;
    }

    private static final int DATA_NOT_READY = 0;
    private static final int DATA_READY = 1;
    private static final int WAIT_INTERVAL = 1000;
    /**
     * With WAIT_INTERVAL this caps the wait at about 10 seconds per collection.
     */
    private static final int WAIT_COUNT_MAX = 10;

    public final JSONArray collectSensorData() {

        // 仅在Activity存活时进行收集
        if (PageTracker.getActivityState() != 1) {
            return null;
        }

        register();
        //
        int waitCount = 0;
        JSONArray jsonArray;
        try {
            // 等待传感器数据回调
            synchronized (SensorCollector.this) {
                // onSensorChanged never calls notify, so the loop re-checks the flag only after
                // each timed wait. Data is therefore noticed up to about one second after it
                // arrives.
                while (DATA_NOT_READY == dataReady && waitCount < WAIT_COUNT_MAX) {
                    waitCount++;
                    SensorCollector.this.wait(WAIT_INTERVAL);
                }
            }
        } catch (Exception e) {
            String text = (String) NativeProxy.invokeUnchecked(16777217, 0, 0L, "", new byte[]{});
        } finally {
            // 传感器数据收集
            jsonArray = new JSONArray();
            // new BigDecimal(float) takes the exact binary value before rounding half-up to two
            // places. For example, 9.806f is stored as about 9.80599975 and rounds to 9.81.
            jsonArray.put(new BigDecimal(lastValues[0]).setScale(2, BigDecimal.ROUND_HALF_UP));
            jsonArray.put(new BigDecimal(lastValues[1]).setScale(2, BigDecimal.ROUND_HALF_UP));
            jsonArray.put(new BigDecimal(lastValues[2]).setScale(2, BigDecimal.ROUND_HALF_UP));
            unregister();
            dataReady = DATA_NOT_READY;//恢复初始值
        }
        return jsonArray;
    }

    @Override
    public final void onSensorChanged(SensorEvent event) {
        // 取得传感器数据
        float values[] = event.values;
        // Keeps a reference to the event's array. For the accelerometer, indices 0 to 2 are the x,
        // y and z axes that collectSensorData reads.
        lastValues = values;

        // 收集到数据后置为就绪
        dataReady = DATA_READY;
    }

    @Override
    public final void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    ///////////////////////////////////////////////////////////////////////////
    // Singleton Fields & Methods
    ///////////////////////////////////////////////////////////////////////////
    static {
        new DecimalFormat((String) NativeProxy.invokeUnchecked(16777217, 0, 0L, "", new byte[]{}));
    }

    public static volatile SensorCollector instance = null;

    /**
     * Double-checked locking on a volatile field. Only the first caller's context is used;
     * contexts passed later are ignored.
     */
    public static SensorCollector getInstance(Context context) {
        if (null == instance) {
            synchronized (SensorCollector.class) {
                if (null == instance) {
                    instance = new SensorCollector(context);
                }
            }
        }
        //
        return instance;
    }
}
