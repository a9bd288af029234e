package com.android.ttcjpaysdk.base.alipay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import com.android.ttcjpaysdk.base.service.ICJPayBasisPaymentService;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AlipayPaymentTest {

    @Test
    public void alipayPaymentEndsUnpaid() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<Integer> codes = new ArrayList<>();
        AtomicReference<JSONObject> result = new AtomicReference<>();
        JSONObject params = new JSONObject("{\"data\":{\"pay_way\":2,\"sdk_info\":{\"url\":\"order=1\",\"sign\":\"signed\"}}}");

        new AlipayPayment(activity, "trade-1", params, new ICJPayBasisPaymentService.OnPayResultCallback() {
            @Override public void onSuccess(int code) { codes.add(code); }
            @Override public void onFailure(int code) { codes.add(code); }
            @Override public void onCancel(int code) { codes.add(code); }
            @Override public void onShowErrorInfo(Context context, String errorInfo) { }
            @Override public void onDisplayCMBEnterToast(Context context, String info) { }
            @Override public void onEvent(String event, String eventParams) { }
        }, result::set).startPayment();

        for (int i = 0; i < 100 && result.get() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull(result.get());
        assertEquals(2, result.get().getInt("code"));
        assertEquals(List.of(104), codes);
    }

    /** A trade_info that names no way of its own leaves the order's pay_way, so it still goes to Alipay. */
    @Test
    public void tradeInfoWithoutAWayStillPaysByAlipay() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AtomicReference<JSONObject> result = new AtomicReference<>();
        JSONObject params = new JSONObject("{\"data\":{\"pay_way\":2,\"trade_info\":{\"tt_sign\":\"t\"},"
                + "\"sdk_info\":{\"url\":\"order=1\",\"sign\":\"signed\"}}}");

        new AlipayPayment(activity, "trade-1", params, null, result::set).startPayment();

        for (int i = 0; i < 100 && result.get() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull(result.get());
        assertEquals(2, result.get().getInt("code"));
    }
}
