package com.dalralor.pay.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.Button;

import com.android.ttcjpaysdk.integrated.counter.activity.CJPayCounterActivity;
import com.bytedance.news.common.service.manager.ServiceManager;
import com.dalralor.foundation.BaseApplication;
import com.dalralor.foundation.utils.AppInfoProvider;
import com.dalralor.platform.network.ClientApiHolder;
import com.dalralor.platform.network.NetService;
import com.dalralor.platform.services.INetService;
import com.dalralor.xxy.model.nano.RespOfGetUserRight;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import standin.backend.BackendAppInfo;
import standin.backend.BackendServer;

/**
 * Buying a product: the app's pay service creates the order on the backend stand-in, opens CJPay's counter with it,
 * and paying there ends unpaid: the billing stand-in's answer closes the counter and comes back to the caller as a
 * cancel (104); the user gets no right. instrumentedPackages gives
 * this class a sandbox of its own, so the client ClientApiHolder builds once is built for this class's server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = PayServiceImplTest.TestApplication.class, instrumentedPackages = "com.dalralor.pay")
public class PayServiceImplTest {
    private static BackendServer server;

    public static class TestApplication extends BaseApplication {
        @Override
        public AppInfoProvider getAppHelper() {
            return BackendAppInfo.pointingAt(() -> server.getBaseUrl());
        }
    }

    @BeforeClass
    public static void startServer() throws Exception {
        server = BackendServer.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void orderGoesToTheCounterAndEndsUnpaid() throws Exception {
        ServiceManager.registerService(INetService.class, new NetService());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<Integer> codes = new ArrayList<>();

        new PayServiceImpl().doPay(activity, "p3001", "18", "vip_page", "test", "1", new JSONObject(), code -> {
            codes.add(code);
            return kotlin.Unit.INSTANCE;
        });

        Intent counterIntent = null;
        for (int i = 0; i < 200 && counterIntent == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            counterIntent = shadowOf(activity).getNextStartedActivity();
        }
        assertNotNull(counterIntent);
        assertEquals(CJPayCounterActivity.class.getName(), counterIntent.getComponent().getClassName());

        ActivityController<CJPayCounterActivity> counter = Robolectric.buildActivity(CJPayCounterActivity.class,
                counterIntent).setup();
        ((Button) counter.get().findViewById(com.android.ttcjpaysdk.integrated.counter.R.id.cj_pay_counter_confirm))
                .performClick();
        for (int i = 0; i < 200 && codes.isEmpty(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertEquals(List.of(104), codes);
        assertTrue(counter.get().isFinishing());
        RespOfGetUserRight right = ClientApiHolder.Companion.getClientApi()
                .GetUserRight().execute().body();
        assertFalse(right.data.userRight.getIsEffective());
    }
}
