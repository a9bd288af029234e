package com.dalralor.ocr.sensor.orientation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorManager;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import com.dalralor.foundation.utils.AppInfoProvider;
import com.dalralor.foundation.BaseApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

import java.util.ArrayList;
import java.util.List;

import kotlin.Pair;

/**
 * Each test registers its own sensors on the shadow SensorManager; noSensorMeansNoDetector
 * registers none.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = OrientationManagerTest.TestApplication.class)
public class OrientationManagerTest {

    /** The detectors reach the sensor service through the app's BaseApplication. */
    public static class TestApplication extends BaseApplication {
        @Override
        public AppInfoProvider getAppHelper() {
            // A null provider is enough for these tests.
            return null;
        }
    }

    @Test
    public void orientationSensorIsChosenAndReportsTheTurnToItsListener() {
        SensorManager sensorManager = (SensorManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.SENSOR_SERVICE);
        ShadowSensorManager shadow = shadowOf(sensorManager);
        Sensor orientationSensor = ShadowSensor.newInstance(Sensor.TYPE_ORIENTATION);
        shadow.addSensor(orientationSensor);

        OrientationManager manager = new OrientationManager();
        // With only a TYPE_ORIENTATION sensor registered, the manager picks OrientationDetector2.
        OrientationDetector detector = manager.selectDetector();
        assertTrue(detector instanceof OrientationDetector2);
        List<Pair<Integer, Integer>> rotations = new ArrayList<>();
        detector.setRotationListener(rotation -> {
            rotations.add(rotation);
            // The listener is a Kotlin function type, so the Java lambda has to return
            // Unit.INSTANCE.
            return kotlin.Unit.INSTANCE;
        });
        // The event below reaches the detector only once start has run.
        manager.start();

        // Roll past 30 degrees to the left: upright turns to left-horizontal.
        SensorEvent event = SensorEventBuilder.newBuilder(orientationSensor, new float[] {0f, 0f, -45f}).build();
        shadow.sendSensorEventToListeners(event);

        assertEquals(1, rotations.size());
        // One event gives exactly one callback; for this turn the pair is (0, -90).
        assertEquals(new Pair<>(0, -90), rotations.get(0));
    }

    @Test
    public void noSensorMeansNoDetector() {
        // No sensor is added here, so selectDetector returns null.
        assertNull(new OrientationManager().selectDetector());
    }
}
