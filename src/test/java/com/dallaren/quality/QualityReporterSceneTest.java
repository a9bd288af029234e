package com.dallaren.quality;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.dallaren.quality.stat.StatDispatcher;
import com.dallaren.quality.stat.StatScene;
import com.dalralor.quality.business.MainQualityScene;
import com.dalralor.quality.net.ApiErrorException;
import com.dalralor.quality.net.ApiRequestReporter;
import com.dalralor.quality.net.NetworkQualityErrNo;
import com.ss.android.ex.event.api.ITrackerManager;
import com.ss.android.ex.event.api.TrackerManagerDelegator;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import kotlin.Unit;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Runs without the app's start and in a sandbox of its own (instrumentedPackages names no class; it only keys
 * the sandbox): the start and its background work report scenes of their own into the process-wide reporter.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, instrumentedPackages = "sandbox.qualityreporterscene")
public class QualityReporterSceneTest {

    private final List<String> names = new ArrayList<>();
    private final List<JSONObject> params = new ArrayList<>();

    private final ITrackerManager recordingManager = new ITrackerManager() {
        @Override
        public void trackEvent(String serviceName, int status, JSONObject category, JSONObject metric, JSONObject extraLog) {
            synchronized (names) {
                names.add(serviceName);
                params.add(extraLog);
            }
        }

        @Override
        public void slardarTrackEvent(String serviceName, int status, JSONObject category, JSONObject metric, JSONObject extraLog) {
        }

        @Override
        public void teaTrackEvent(String serviceName, JSONObject category, JSONObject metric, JSONObject extraLog) {
        }

        @Override
        public void teaTrackEvent(String serviceName, JSONObject params) {
        }
    };

    private void awaitDispatcher() throws InterruptedException {
        CountDownLatch done = new CountDownLatch(1);
        StatDispatcher.INSTANCE.post(() -> {
            done.countDown();
            return Unit.INSTANCE;
        });
        assertTrue(done.await(5, TimeUnit.SECONDS));
    }

    private JSONObject event(String name) {
        synchronized (names) {
            assertEquals(name, 1, names.stream().filter(name::equals).count());
            return params.get(names.indexOf(name));
        }
    }

    @Test
    public void sceneReportsSuccessAndAFailedRequestReportsItsError() throws Exception {
        TrackerManagerDelegator.init(recordingManager);
        QualityReporter reporter = QualityReporter.INSTANCE;

        StatScene loaded = reporter.createEvent(MainQualityScene.Home, null);
        reporter.reportScene(loaded, null);
        reporter.reportSuccess(loaded, null);
        awaitDispatcher();

        assertEquals("Main.Home", event("prek_dev_scene_start").getString("scene"));
        JSONObject success = event("prek_dev_scene_success");
        assertEquals("Main.Home", success.getString("scene"));
        assertEquals("common", success.getString("business_type"));
        assertTrue(success.getLong("p_self_duration") >= 0);

        // A failing request on a screen's scene: ApiRequestReporter's session fails with the
        // ErrNo that NetworkErrorMapper picks, and a later end of the same session is refused.
        StatScene failed = reporter.createEvent(MainQualityScene.RedDot, null);
        ApiRequestReporter request = new ApiRequestReporter(failed, "/el/v0/app/getGlobalReach");
        request.reportInfo(null);
        request.reportException(new ApiErrorException(1001, "bad token"), null);
        request.reportEnd(null);
        awaitDispatcher();

        JSONObject failure = event("prek_dev_step_failure");
        assertEquals("Main.RedDot", failure.getString("scene"));
        assertEquals("/el/v0/app/getGlobalReach", failure.getString("p_api_path"));
        assertEquals(NetworkQualityErrNo.API_ERR.getErrNo(), failure.getInt("err_no"));
        assertEquals(1001, failure.getInt("sub_err_no"));
        assertEquals("bad token", failure.getString("sub_err_tips"));
        JSONObject invalid = event("prek_dev_inner_event");
        assertEquals("prek_dev_step_success", invalid.getString("event"));
        assertEquals("2", invalid.getString("p_category"));
    }
}
