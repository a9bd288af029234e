package com.dalralor.account.cancelaccount;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.bytedance.news.common.service.manager.ServiceManager;
import com.bytedance.router.m;
import com.dalralor.account.AccountServiceImpl;
import com.dalralor.account.R;
import com.dalralor.account.login.AccountTestApp;
import com.dalralor.account.login.XAccountHostActivity;
import com.dalralor.platform.base.arch.RouterFragmentActivity;
import com.dalralor.platform.router.launcher.RouteLauncher;
import com.dalralor.platform.router.loader.RouteNavigator;
import com.dalralor.platform.router.loader.RouteRegistry;
import com.dalralor.platform.services.IAccountService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;

/** //account/cancel: the remind page over the web page, going on to the cancel flow or leaving. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AccountTestApp.class)
public class CancelAccountRemindFragmentTest {

    @Test
    public void remindPageGoesOnToTheCancelFlowOrLeaves() {
        m.a("elschema199563");
        RouteRegistry.INSTANCE.init();
        m.a(new RouteLauncher());
        ServiceManager.registerService(IAccountService.class, new AccountServiceImpl());
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        Bundle extras = new Bundle();
        extras.putString("url", "https://app.studyapp.example/cancel/remind");
        RouteNavigator.INSTANCE.openRoute(from, "//account/cancel", extras);
        Intent started = shadowOf(from).getNextStartedActivity();
        RouterFragmentActivity host = Robolectric.buildActivity(RouterFragmentActivity.class, started).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        CancelAccountRemindFragment page = (CancelAccountRemindFragment) host.getSupportFragmentManager().getFragments().get(0);
        assertTrue(shadowOf(page.getWebViewWrapper().getWebView()).getLastLoadedUrl()
                .startsWith("https://app.studyapp.example/cancel/remind"));

        host.findViewById(R.id.goCancelBtn).performClick();
        Intent cancelFlow = shadowOf(host).getNextStartedActivity();
        assertEquals(XAccountHostActivity.class.getName(), cancelFlow.getComponent().getClassName());

        // the bar's buttons share one throttled listener: a second tap within half a second is dropped
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        host.findViewById(R.id.exitCancelBtn).performClick();
        assertTrue(host.isFinishing());
    }
}
