package com.dalralor.platform.router;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import org.robolectric.RuntimeEnvironment;

import com.bytedance.router.m;
import com.dalralor.platform.base.arch.RouterFragmentActivity;
import com.dalralor.platform.router.launcher.RouteLauncher;
import com.dalralor.platform.router.loader.RouteNavigator;
import com.dalralor.platform.router.loader.RouteRegistry;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/**
 * No application is configured: this router setup needs no app-info provider.
 */
@RunWith(RobolectricTestRunner.class)
public class RouteNavigatorTest {

    @BeforeClass
    public static void setUpRouter() {
        // What RouterInitTask does, without the app-info provider it reads the scheme's flags from.
        m.a("elschema199563");
        RouteRegistry.INSTANCE.init();
        m.a(new RouteLauncher());
    }

    @Test
    public void mappedFragmentRouteOpensTheRouterHostWithItsRoute() {
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = RouteNavigator.INSTANCE.resolveIntent(context, "//webview?url=https%3A%2F%2Fexample.org");

        assertNotNull(intent);
        // Fragment routes open in RouterFragmentActivity with the route as intent data; the
        // registry maps host plus path to the fragment class.
        assertEquals(RouterFragmentActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("webview", intent.getData().getHost());
        assertEquals("com.dalralor.platform.web.fragment.CommonWebFragment",
                RouteRegistry.INSTANCE.getRoute("//" + intent.getData().getHost() + intent.getData().getPath()));

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Bundle extras = new Bundle();
        extras.putString("title", "help");
        // The caller's extras travel along with the decoded query parameters.
        RouteNavigator.INSTANCE.openRoute(activity, "//webview?url=https%3A%2F%2Fexample.org", extras);
        Intent started = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(RouterFragmentActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("help", started.getStringExtra("title"));
        assertEquals("https://example.org", started.getStringExtra("url"));
    }

    @Test
    public void activityRouteResolvesToTheActivityTheManifestMapsIt() {
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = RouteNavigator.INSTANCE.resolveIntent(context, "//home");

        assertNotNull(intent);
        // An activity route resolves straight to the mapped activity; an unknown route gives null,
        // not a fallback intent.
        assertEquals("com.dalralor.entrance.main.MainActivity", intent.getComponent().getClassName());
        assertNull(RouteNavigator.INSTANCE.resolveIntent(context, "//no_such_page"));
    }
}
