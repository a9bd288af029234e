package com.dalralor.secondparty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.os.Looper;

import com.bytedance.push.b_2;
import com.dalralor.entrance.R;
import com.dalralor.entrance.main.MainActivity;
import com.dalralor.entrance.splash.SplashActivity;
import com.dalralor.entrance.util.AppConfig2;
import com.dalralor.foundation.utils.SpUtils;
import com.dalralor.platform.utils.CommonLogEventHelper;
import com.ss.android.common.applog.AppLog;
import com.ss.android.common.applog.TeaAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import standin.backend.BackendServer;

/**
 * The event log and push as the app's own start (ELApplication from the manifest) joins them: an event sent
 * before the consent waits for the event log's device id and reaches the log, with the common params, once the
 * consent starts it; the same start registers the push layer with the issued ids, and the home tab asks for
 * the notification permission through the push layer (API 33 and up).
 */
@RunWith(RobolectricTestRunner.class)
// a sandbox of its own (it names no class): the event log's ids and the push layer are process-wide
@Config(instrumentedPackages = "sandbox.eventlogandpush")
public class EventLogAndPushAtStartTest {

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Filters the event log's kept events by name and page_name. A missing page_name reads as ""
     * and so never matches.
     */
    private static List<JSONObject> logged(String event, String pageName) {
        List<JSONObject> found = new ArrayList<>();
        for (AppLog.Event kept : AppLog.getEvents()) {
            if (kept.name.equals(event) && pageName.equals(kept.params.optString("page_name"))) {
                found.add(kept.params);
            }
        }
        return found;
    }

    @Test
    public void keptEventsReachTheEventLogAndPushRegistersOnceTheConsentStartsIt() throws Exception {
        // The finally block stops the server even when an assertion fails.
        BackendServer server = BackendServer.start();
        try {
            // Set before the splash starts, so the app's requests reach the local server.
            AppConfig2.setBaseUrl(server.getBaseUrl());
            Application application = RuntimeEnvironment.getApplication();
            // An empty privacy store makes the splash start as before any consent, so the dialog
            // appears.
            SpUtils.Companion.getInstance(application, "privacy").getSp().edit().clear().commit();
            Robolectric.buildActivity(SplashActivity.class).setup();
            idle();
            CommonLogEventHelper.INSTANCE.logEnterPage("privacy_dialog", new JSONObject());
            // Before consent there is no device id, and the event is held back instead of logged.
            assertTrue(TeaAgent.getServerDeviceId().isEmpty());
            assertTrue(logged("enter_page", "privacy_dialog").isEmpty());

            ShadowDialog.getLatestDialog().findViewById(R.id.tvAgree).performClick();
            idle();

            List<JSONObject> entered = logged("enter_page", "privacy_dialog");
            assertEquals(1, entered.size());
            // The common params are attached to the held event once it is sent.
            assertEquals("0", entered.get(0).getString("is_login"));
            assertEquals("0", entered.get(0).getString("subscribe_type"));
            assertFalse(TeaAgent.getServerDeviceId().isEmpty());
            // The id read back through b_2 must equal the one the event log issued.
            assertEquals(TeaAgent.getServerDeviceId(), b_2.a().getDeviceId());

            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            idle();
            // Only the last request is read. Its first permission must be POST_NOTIFICATIONS.
            assertEquals(Manifest.permission.POST_NOTIFICATIONS,
                    shadowOf(main).getLastRequestedPermission().requestedPermissions[0]);
        } finally {
            server.stop();
        }
    }
}
