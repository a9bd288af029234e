package com.bytedance.privacy.toolkit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;

import androidx.core.content.ContentResolverCompat;
import androidx.startup.InitializationProvider;

import com.bytedance.privacy.toolkit.config.PrivacyToolkit;
import com.bytedance.privacy.toolkit.config.ToolkitConfig;
import com.bytedance.privacy.toolkit.report.BehaviorReporter;
import com.bytedance.privacy.toolkit.scene.SceneManager;
import com.bytedance.privacy.toolkit.scene.SceneTracker;
import com.bytedance.privacy.toolkit.strategy.SettingsModel;
import com.bytedance.privacy.toolkit.utils.JsonUtils;
import com.bytedance.privacy.toolkit.utils.KevaRepo;
import com.bytedance.privacy.toolkit.utils.MobiusThreadHandler;

import kotlin.Pair;
import kotlin.Triple;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/**
 * The toolkit's checks as the app meets them: a ContentResolverCompat query of a tracked provider
 * goes through the strategy's rules for the current scene. Runs without the app's start (which initialises
 * the process-wide toolkit itself) and in a sandbox of its own (instrumentedPackages names no class; it only
 * keys the sandbox), so init here is the toolkit's first.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, instrumentedPackages = "sandbox.privacytoolkit")
public class PrivacyToolkitTest {

    /** Counts the real queries and answers each with a fresh one-row cursor. */
    public static class CountingProvider extends ContentProvider {
        int queries;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            queries++;
            MatrixCursor cursor = new MatrixCursor(new String[] {"name"});
            cursor.addRow(new Object[] {"row" + queries});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    /** Refuses a column it does not have, as providers do. */
    public static class RefusingProvider extends CountingProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            throw new IllegalArgumentException("no such column: " + projection[0]);
        }
    }

    private Application application;
    private PrivacyToolkit toolkit;

    @Before
    public void setUp() {
        application = RuntimeEnvironment.getApplication();
        toolkit = PrivacyToolkit.getInstance(application);
        toolkit.setOnlineStrategy(true);
    }

    private static void useSettings(String json) {
        PrivacyStrategy.getInstance().setSettingsModel(JsonUtils.fromJson(json, SettingsModel.class));
    }

    private Cursor query(String authority) {
        return ContentResolverCompat.query(application.getContentResolver(),
                Uri.parse("content://" + authority + "/data"), null, null, null, null, null);
    }

    @Test
    public void beforeConsentTheContactsQueryGetsTheDefaultAndAfterConsentTheRealCursor() {
        CountingProvider contacts = Robolectric.setupContentProvider(CountingProvider.class, "com.android.contacts");
        // scene 1 is the toolkit's scene before consent; action 2 answers with the default value
        useSettings("{\"enabled\":true,\"intercept_enabled\":true,\"rule_info_list\":["
                + "{\"scene_id\":1,\"api_rules\":[{\"api_ids\":[10096],\"action\":[2]}]}]}");

        toolkit.setSceneEnabled(false);
        assertNull(query("com.android.contacts"));
        assertEquals(0, contacts.queries);

        toolkit.setSceneEnabled(true);
        assertNotNull(query("com.android.contacts"));
        assertEquals(1, contacts.queries);
    }

    @Test
    public void repeatedCallsWithinTheWindowAreAnsweredFromTheCache() {
        CountingProvider calendar = Robolectric.setupContentProvider(CountingProvider.class, "com.android.calendar");
        useSettings("{\"enabled\":true,\"intercept_enabled\":true,\"rule_info_list\":["
                + "{\"scene_id\":0,\"api_rules\":[{\"api_ids\":[10094],\"action\":[3]}]}],"
                + "\"api_config\":[{\"api_ids\":[10094],"
                + "\"frequency_config\":{\"call_threshold\":2,\"session_interval_time\":60000}}]}");
        toolkit.setSceneEnabled(true);

        query("com.android.calendar");
        Cursor second = query("com.android.calendar");
        Cursor third = query("com.android.calendar");

        assertEquals(2, calendar.queries);
        assertSame(second, third);
    }

    @Test
    public void aQueryTheProviderRefusesReachesTheCallerAsItsError() {
        Robolectric.setupContentProvider(RefusingProvider.class, "com.android.calendar");
        useSettings("{\"enabled\":true}");
        toolkit.setSceneEnabled(true);

        assertThrows(IllegalArgumentException.class, () -> ContentResolverCompat.query(application.getContentResolver(),
                Uri.parse("content://com.android.calendar/events"), new String[] {"no_such_column"}, null, null, null, null));
    }

    @Test
    public void aForbiddenAndroidIdReadGetsTheConfiguredDefaultWhileOtherKeysPass() throws Throwable {
        useSettings("{\"enabled\":true,\"intercept_enabled\":true,\"rule_info_list\":["
                + "{\"scene_id\":1,\"api_rules\":[{\"api_ids\":[10068],\"action\":[2]}]}],"
                + "\"api_config\":[{\"api_ids\":[10068],\"ret_config\":{\"default_value\":\"0000000000000000\"}}]}");
        toolkit.setSceneEnabled(false);
        int scene = SceneManager.getInstance().getScene();

        // the form the secure-settings readers call it in: (resolver, key)
        Triple<Integer, Pair<Boolean, String>, Object> androidId = BehaviorReporter.report(10068, scene,
                "java.lang.String", application.getContentResolver(), "android_id");
        Triple<Integer, Pair<Boolean, String>, Object> otherKey = BehaviorReporter.report(10068, scene,
                "java.lang.String", application.getContentResolver(), "bluetooth_name");

        assertEquals(0, (int) androidId.getFirst());
        assertEquals("0000000000000000", androidId.getThird());
        assertEquals(1, (int) otherKey.getFirst());
        assertNull(otherKey.getThird());
    }

    @Test
    public void initTakesTheStrategyFromTheSettingsKeptOnTheDevice() throws Exception {
        JSONObject kept = new JSONObject().put("common_mobius_settings", "{\"version\":\"kept-7\",\"enabled\":true,"
                + "\"rule_info_list\":[{\"scene_id\":1,\"api_rules\":[{\"api_ids\":[10036],\"action\":[2]}]}]}");
        com.bytedance.news.common.settings.internal.f.a(application)
                .a("setting_id", new com.bytedance.news.common.settings.api.f(kept, null));
        // a previous settings update switched the system-service hooks off, so init leaves the host's services alone
        KevaRepo.getRepo().storeBoolean("key_proxy_toggle", false);

        toolkit.init(new ToolkitConfig() {
            @Override
            public String getAppId() {
                return "1";
            }

            @Override
            public String getHostAid() {
                return "1";
            }

            @Override
            public String getChannel() {
                return "test";
            }

            @Override
            public String getUpdateVersionCode() {
                return "1";
            }
        });

        long deadline = System.currentTimeMillis() + 5000;
        while (System.currentTimeMillis() < deadline && (PrivacyStrategy.getInstance().getSettingsModel() == null
                || !"kept-7".equals(PrivacyStrategy.getInstance().getSettingsModel().getVersion()))) {
            Thread.sleep(20);
        }
        assertEquals("kept-7", PrivacyStrategy.getInstance().getSettingsModel().getVersion());
    }

    @Test
    public void goingToBackgroundAndBackChangesTheSceneTheRulesSee() {
        useSettings("{\"enabled\":true,\"background_freeze_duration\":0}");
        toolkit.setSceneEnabled(true);
        // Robolectric creates manifest providers only when asked: this one starts ProcessLifecycleOwner
        Robolectric.setupContentProvider(InitializationProvider.class, "com.dalralor.entrance.androidx-startup");
        SceneTracker.getInstance().register(application);

        ActivityController<Activity> activity = Robolectric.buildActivity(Activity.class).setup();
        activity.pause().stop();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        shadowOf(MobiusThreadHandler.getHandler().getLooper()).idle();
        assertEquals(2, SceneManager.getInstance().getScene());

        activity.start();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, SceneManager.getInstance().getScene());
    }
}
