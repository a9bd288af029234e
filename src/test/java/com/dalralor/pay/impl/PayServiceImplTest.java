package com.dalralor.pay.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckedTextView;

import com.android.ttcjpaysdk.base.utils.CJPayParamsUtils;
import com.android.ttcjpaysdk.integrated.counter.R;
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
 * which lists the pay types the cashier stand-in answers for the order (default checked, an unusable one disabled
 * and not selectable), and paying there ends unpaid: the billing stand-in's answer closes the counter and comes back to the caller as a
 * cancel (104); the user gets no right. instrumentedPackages gives
 * this class a sandbox of its own, so the client ClientApiHolder builds once is built for this class's server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = PayServiceImplTest.TestApplication.class, instrumentedPackages = "com.dalralor.pay")
public class PayServiceImplTest {
    /**
     * Static so the provider below can read it; it is set in startServer.
     */
    private static BackendServer server;

    public static class TestApplication extends BaseApplication {
        @Override
        public AppInfoProvider getAppHelper() {
            // The url is read through a supplier each time it is asked for, not when the
            // application is built.
            return BackendAppInfo.pointingAt(() -> server.getBaseUrl());
        }
    }

    @BeforeClass
    public static void startServer() throws Exception {
        server = BackendServer.start();
        System.setProperty(CJPayParamsUtils.HOST_URL_PROPERTY, server.getBaseUrl());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
        // Cleared so the property does not carry over to other classes in the same JVM.
        System.clearProperty(CJPayParamsUtils.HOST_URL_PROPERTY);
    }

    @Test
    public void orderGoesToTheCounterAndEndsUnpaid() throws Exception {
        // The pay service reaches the network through INetService, so one is registered before
        // doPay.
        ServiceManager.registerService(INetService.class, new NetService());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<Integer> codes = new ArrayList<>();

        new PayServiceImpl().doPay(activity, "p3001", "18", "vip_page", "test", "1", new JSONObject(), code -> {
            codes.add(code);
            return kotlin.Unit.INSTANCE;
        });

        Intent counterIntent = null;
        // The counter is started asynchronously. This polls up to 200 times with 20 ms sleeps,
        // about 4 s, and idles the main looper each time.
        for (int i = 0; i < 200 && counterIntent == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            counterIntent = shadowOf(activity).getNextStartedActivity();
        }
        assertNotNull(counterIntent);
        assertEquals(CJPayCounterActivity.class.getName(), counterIntent.getComponent().getClassName());

        // The started intent is only recorded, so the counter activity is built from it here.
        ActivityController<CJPayCounterActivity> counter = Robolectric.buildActivity(CJPayCounterActivity.class,
                counterIntent).setup();
        ViewGroup methods = counter.get().findViewById(R.id.cj_pay_counter_method);
        // The pay types arrive asynchronously; this waits until the first row is a
        // CheckedTextView.
        for (int i = 0; i < 200 && !(methods.getChildAt(0) instanceof CheckedTextView); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The cashier's pay types in sorted_ptcodes order, its default checked; the unusable one shown disabled.
        assertEquals(2, methods.getChildCount());
        CheckedTextView alipay = (CheckedTextView) methods.getChildAt(0);
        CheckedTextView wx = (CheckedTextView) methods.getChildAt(1);
        assertEquals("Alipay", alipay.getText().toString());
        assertTrue(alipay.isChecked() && alipay.isEnabled());
        assertTrue(wx.getText().toString().startsWith("WeChat Pay"));
        assertFalse(wx.isChecked() || wx.isEnabled());
        // Clicking the disabled row must leave Alipay selected.
        wx.performClick();
        assertTrue(((CheckedTextView) methods.getChildAt(0)).isChecked());
        assertFalse(((CheckedTextView) methods.getChildAt(1)).isChecked());

        ((Button) counter.get().findViewById(R.id.cj_pay_counter_confirm)).performClick();
        // The result callback runs through the main looper, so the loop keeps idling it until a
        // code arrives.
        for (int i = 0; i < 200 && codes.isEmpty(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }

        // Exactly one callback, and no second code after the counter closes.
        assertEquals(List.of(104), codes);
        assertTrue(counter.get().isFinishing());
        // The right is asked from the backend afterwards, so a right granted by this payment would
        // show here.
        RespOfGetUserRight right = ClientApiHolder.Companion.getClientApi()
                .GetUserRight().execute().body();
        assertFalse(right.data.userRight.getIsEffective());
    }
}
