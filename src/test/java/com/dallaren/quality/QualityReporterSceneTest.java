package com.dallaren.quality;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.dallaren.quality.stat.StatScene;
import com.dalralor.network.ApiError;
import com.dalralor.quality.business.MainQualityScene;
import com.dalralor.quality.net.ApiRequestReporter;
import com.dalralor.quality.net.NetworkQualityErrNo;

import java.util.List;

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

    /**
     * Fails unless exactly one event matched, so a duplicate event fails too.
     */
    private static JSONObject only(List<JSONObject> events) {
        assertEquals(1, events.size());
        return events.get(0);
    }

    @Test
    public void sceneReportsSuccessAndAFailedRequestReportsItsError() throws Exception {
        // Installed first, so every event below reaches the recorder.
        RecordingTracker tracker = RecordingTracker.install();
        QualityReporter reporter = QualityReporter.INSTANCE;

        StatScene loaded = reporter.createEvent(MainQualityScene.Home, null);
        reporter.reportScene(loaded, null);
        reporter.reportSuccess(loaded, null);
        // Events go out from the dispatcher thread, so wait for it before reading.
        tracker.awaitDispatcher();

        only(tracker.events("prek_dev_scene_start", "Main.Home"));
        JSONObject success = only(tracker.events("prek_dev_scene_success", "Main.Home"));
        assertEquals("common", success.getString("business_type"));
        // Only the sign is checked, since the duration depends on timing.
        assertTrue(success.getLong("p_self_duration") >= 0);

        // A failing request on a screen's scene: ApiRequestReporter's session fails with the
        // ErrNo that NetworkErrorMapper picks, and a later end of the same session is refused.
        StatScene failed = reporter.createEvent(MainQualityScene.RedDot, null);
        ApiRequestReporter request = new ApiRequestReporter(failed, "/el/v0/app/getGlobalReach");
        request.reportInfo(null);
        request.reportException(new ApiError(1001, "bad token"), null);
        // An end after the failure must not add a step success.
        request.reportEnd(null);
        tracker.awaitDispatcher();

        JSONObject failure = only(tracker.events("prek_dev_step_failure", "Main.RedDot"));
        assertEquals("/el/v0/app/getGlobalReach", failure.getString("p_api_path"));
        // The ApiError's own code, 1001, goes to sub_err_no, while err_no is the API_ERR category.
        assertEquals(NetworkQualityErrNo.API_ERR.getErrNo(), failure.getInt("err_no"));
        assertEquals(1001, failure.getInt("sub_err_no"));
        assertEquals("bad token", failure.getString("sub_err_tips"));
        assertTrue(tracker.events("prek_dev_step_success", "Main.RedDot").isEmpty());
    }
}
