package com.dalralor.reader.scale;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import java.lang.reflect.Method;
import java.time.Duration;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ScaleParentLayoutTest {

    private ScaleParentLayout layout;
    private RecyclerView list;
    private long time;

    @Before
    public void setUp() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        layout = new ScaleParentLayout(activity);
        list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        layout.addView(list);
        // As inflation does: the layout takes its first child's touches once it is finished.
        Method finishInflate = View.class.getDeclaredMethod("onFinishInflate");
        finishInflate.setAccessible(true);
        finishInflate.invoke(layout);
        activity.setContentView(layout);
        layout.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        layout.layout(0, 0, 1000, 1000);
        // as the reader's page does once its views are made
        layout.setEnableScale(true);
        time = SystemClock.uptimeMillis();
    }

    /** Double taps step from the default scale to the middle one, to the largest, and back. */
    @Test
    public void doubleTapCyclesWithinTheLimits() {
        doubleTap();
        assertEquals(1.5f, layout.getScaleFactor(), 0.001f);
        doubleTap();
        assertEquals(2.0f, layout.getScaleFactor(), 0.001f);
        doubleTap();
        assertEquals(1.0f, layout.getScaleFactor(), 0.001f);
    }

    /** A pinch past the largest scale stops at it, and the listeners hear the scale when it ends. */
    @Test
    public void pinchIsClampedToTheLargestScale() {
        float[] heard = new float[1];
        layout.addScaleListener(scale -> heard[0] = scale);
        pinchOut();
        assertEquals(2.0f, layout.getScaleFactor(), 0.001f);
        assertEquals(2.0f, heard[0], 0.001f);
    }

    /** Scaling turned off takes the pages back to their size, and then neither a double tap nor a pinch zooms them. */
    @Test
    public void scalingTurnedOffIgnoresDoubleTapAndPinch() {
        doubleTap();
        layout.setEnableScale(false);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertEquals(1.0f, layout.getScaleFactor(), 0.001f);
        doubleTap();
        assertEquals(1.0f, layout.getScaleFactor(), 0.001f);
        pinchOut();
        assertEquals(1.0f, layout.getScaleFactor(), 0.001f);
    }

    private void pinchOut() {
        long down = time;
        touch(MotionEvent.obtain(down, time, MotionEvent.ACTION_DOWN, 450, 500, 0));
        touch(twoFingers(down, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 450, 550));
        touch(twoFingers(down, MotionEvent.ACTION_MOVE, 300, 700));
        touch(twoFingers(down, MotionEvent.ACTION_MOVE, 100, 900));
        touch(twoFingers(down, MotionEvent.ACTION_MOVE, 0, 1000));
        touch(twoFingers(down, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 0, 1000));
    }

    private void doubleTap() {
        for (int i = 0; i < 2; i++) {
            long down = time;
            touch(MotionEvent.obtain(down, time, MotionEvent.ACTION_DOWN, 500, 500, 0));
            time += 50;
            touch(MotionEvent.obtain(down, time, MotionEvent.ACTION_UP, 500, 500, 0));
            time += 60;
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        time += 1000;
    }

    private MotionEvent twoFingers(long down, int action, float left, float right) {
        time += 20;
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[2];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[2];
        float[] xs = {left, right};
        for (int i = 0; i < 2; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            properties[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xs[i];
            coords[i].y = 500;
            coords[i].pressure = 1;
            coords[i].size = 1;
        }
        return MotionEvent.obtain(down, time, action, 2, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    private void touch(MotionEvent event) {
        list.dispatchTouchEvent(event);
        event.recycle();
    }
}
