/*
 * A View that records timing, position and count for each touch event in the OverlayTracker's
 * PerfSnapshot. startNanos holds the previous event's getEventTime value, in milliseconds of
 * uptime. successCount holds the interval since that event, sub.x and sub.y the latest
 * coordinates, and requestCount the running number of events.
 */
package ms.bd.device;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

// 记录触摸事件间隔、坐标与次数的 View
public final class TouchTrackingView extends View {
    public final OverlayTracker tracker;

    @Override
    public final boolean onTouchEvent(MotionEvent motionEvent) {
        super.onTouchEvent(motionEvent);
        long eventTime = motionEvent.getEventTime();
        PerfSnapshot perfSnapshot = this.tracker.stats;
        long lastTime = perfSnapshot.startNanos;
        long interval = 0;
        // The first event sees 0 and stores an interval of 0. Example: events at 1000 and 1250
        // store 250.
        if (lastTime != 0) {
            interval = eventTime - lastTime;
        }
        perfSnapshot.successCount = interval;
        perfSnapshot.startNanos = eventTime;
        perfSnapshot.sub.x = motionEvent.getX();
        this.tracker.stats.sub.y = motionEvent.getY();
        this.tracker.stats.requestCount++;
        String firstValue = (String) NativeProxy.invoke(16777217, 0, 0L, "", new byte[0]);
        String secondValue = (String) NativeProxy.invoke(16777217, 0, 0L, "", new byte[0]);
        // Returning true consumes the event, so the rest of the gesture keeps coming to this view.
        return true;
    }

    public TouchTrackingView(OverlayTracker overlayTracker, Context context) {
        super(context);
        this.tracker = overlayTracker;
    }
}
