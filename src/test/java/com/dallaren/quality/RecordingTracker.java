package com.dallaren.quality;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.dallaren.quality.stat.StatDispatcher;
import com.ss.android.ex.event.api.ITrackerManager;
import com.ss.android.ex.event.api.TrackerManagerDelegator;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import kotlin.Unit;

import org.json.JSONObject;

/** Takes the quality reporter's events in place of the app's tracker: each event's name and its params. */
public final class RecordingTracker implements ITrackerManager {
    /**
     * Two parallel lists, where index i of each is one event. Both are guarded by the lock on
     * names, because the dispatcher adds while tests read.
     */
    private final List<String> names = new ArrayList<>();
    private final List<JSONObject> params = new ArrayList<>();

    /** A recorder that the reporter's events go to from now on. */
    public static RecordingTracker install() {
        RecordingTracker tracker = new RecordingTracker();
        TrackerManagerDelegator.init(tracker);
        return tracker;
    }

    @Override
    public void trackEvent(String serviceName, int status, JSONObject category, JSONObject metric, JSONObject extraLog) {
        // Both lists change under one lock, so a reader never sees a name without its params.
        synchronized (names) {
            names.add(serviceName);
            params.add(extraLog);
        }
    }

    /**
     * Only trackEvent is recorded. The other channels are dropped.
     */
    @Override
    public void slardarTrackEvent(String serviceName, int status, JSONObject category, JSONObject metric, JSONObject extraLog) {
    }

    @Override
    public void teaTrackEvent(String serviceName, JSONObject category, JSONObject metric, JSONObject extraLog) {
    }

    @Override
    public void teaTrackEvent(String serviceName, JSONObject params) {
    }

    /** Waits until the reporter's thread has sent what was reported before this call. */
    public void awaitDispatcher() throws InterruptedException {
        CountDownLatch done = new CountDownLatch(1);
        // This post is queued behind everything reported earlier, so its countdown marks that
        // those events were sent.
        StatDispatcher.INSTANCE.post(() -> {
            done.countDown();
            return Unit.INSTANCE;
        });
        // A dispatcher that stays stuck for five seconds fails the test instead of blocking it.
        assertTrue(done.await(5, TimeUnit.SECONDS));
    }

    /** The params of every event of this name whose scene is the given one, in the order sent. */
    public List<JSONObject> events(String name, String scene) {
        List<JSONObject> found = new ArrayList<>();
        synchronized (names) {
            for (int i = 0; i < names.size(); i++) {
                // An event without a scene key matches no scene name given here.
                if (names.get(i).equals(name) && scene.equals(params.get(i).optString("scene"))) {
                    found.add(params.get(i));
                }
            }
        }
        return found;
    }

    /** Waits (idling the main looper, where request answers land) for the first such event; null if none comes. */
    public JSONObject await(String name, String scene) throws InterruptedException {
        // 250 tries of at least 20 ms each give about five seconds before null.
        for (int i = 0; i < 250; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            awaitDispatcher();
            List<JSONObject> found = events(name, scene);
            if (!found.isEmpty()) {
                return found.get(0);
            }
            Thread.sleep(20);
        }
        return null;
    }
}
