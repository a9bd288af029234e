package com.dalralor.platform.praisedialog.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.bytedance.router.m;
import com.dalralor.foundation.utils.AppInfoProvider;
import com.dalralor.platform.R;
import com.dalralor.platform.TestPlatformApp;
import com.dalralor.platform.router.launcher.RouteLauncher;
import com.dalralor.platform.router.loader.RouteRegistry;

import java.lang.reflect.Proxy;
import java.time.Duration;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import standin.backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = CustomPraiseDialogActivityTest.TestApplication.class)
public class CustomPraiseDialogActivityTest {
    /**
     * Started once for the class and stopped in stopServer; the application's provider reads it on
     * every call, so it must be set before any app-info lookup.
     */
    private static BackendServer server;

    /** The platform's test application, whose base-URL setting points at the backend stand-in (the dialog acknowledges its showing there). */
    public static class TestApplication extends TestPlatformApp {
        @Override
        public AppInfoProvider getAppHelper() {
            // Only getOsVersion answers, with the server's base URL; every other provider method
            // returns null.
            return (AppInfoProvider) Proxy.newProxyInstance(AppInfoProvider.class.getClassLoader(),
                    new Class<?>[] {AppInfoProvider.class},
                    (proxy, method, arguments) -> "getOsVersion".equals(method.getName()) ? server.getBaseUrl() : null);
        }
    }

    @BeforeClass
    public static void setUpRouter() throws Exception {
        // The server starts before the router setup and before anything reads the app info, since
        // the provider uses server on each call.
        server = BackendServer.start();
        // Same order as the other router tests: the schema string, then the registry, then the
        // launcher.
        m.a("elschema199563");
        RouteRegistry.INSTANCE.init();
        m.a(new RouteLauncher());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    private static Fragment show(FragmentActivity activity) {
        CustomPraiseDialogActivity.DialogLauncher.show(activity, "answer_like");
        // Drains posted work so the dialog fragment has been added before the lookup.
        shadowOf(Looper.getMainLooper()).idle();
        return activity.getSupportFragmentManager().findFragmentByTag("");
    }

    private static void click(Fragment dialog, int id) {
        dialog.requireView().findViewById(id).performClick();
        // Two seconds of main-looper time let the work after a click (dismissal, the activity
        // start) run before the assertions.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    /** Praise job: the dialog shows once (remembered); rate opens the market, feedback the feedback page, close dismisses. */
    @Test
    public void rateOpensTheMarketFeedbackTheFeedbackPageAndCloseDismisses() {
        Application application = RuntimeEnvironment.getApplication();
        // Registering a ResolveInfo for this exact intent makes the market link resolve under
        // Robolectric.
        Intent market = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.dalralor.xxy"));
        ResolveInfo store = new ResolveInfo();
        store.activityInfo = new ActivityInfo();
        store.activityInfo.packageName = "org.example.store";
        store.activityInfo.name = "org.example.store.Details";
        shadowOf(application.getPackageManager()).addResolveInfoForIntent(market, store);
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // Enabled first; canShow is only checked after the dialog has been shown.
        PraiseDialogController.INSTANCE.setEnabled(true);

        Fragment dialog = show(activity);
        assertEquals(application.getString(R.string.platform_praise_title_tv_answer_like),
                ((TextView) dialog.requireView().findViewById(R.id.praiseTitle)).getText().toString());
        // Showing alone marks the dialog as shown, so canShow is already false while it is open.
        assertFalse(PraiseDialogController.INSTANCE.canShow());
        click(dialog, R.id.praiseBtn);
        Intent started = shadowOf(application).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals("market://details?id=com.dalralor.xxy", started.getDataString());
        // The rate button also dismisses the dialog.
        assertNull(activity.getSupportFragmentManager().findFragmentByTag(""));

        // show is called again although canShow is false, so the launcher here shows regardless of
        // canShow.
        click(show(activity), R.id.praiseFeedbackBtn);
        started = shadowOf(application).getNextStartedActivity();
        // The feedback page arrives as the url extra, not as intent data.
        assertEquals("https://app.example/m/feedback", started.getStringExtra("url"));

        click(show(activity), R.id.closeBtn);
        // Close starts nothing and only dismisses.
        assertNull(shadowOf(application).getNextStartedActivity());
        assertNull(activity.getSupportFragmentManager().findFragmentByTag(""));
        assertFalse(PraiseDialogController.INSTANCE.canShow());
    }
}
