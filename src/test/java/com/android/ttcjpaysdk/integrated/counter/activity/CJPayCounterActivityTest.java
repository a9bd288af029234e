package com.android.ttcjpaysdk.integrated.counter.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.webkit.WebView;
import android.widget.TextView;

import com.android.ttcjpaysdk.base.CJPayCallBackCenter;
import com.android.ttcjpaysdk.base.ui.R;
import com.android.ttcjpaysdk.integrated.counter.beans.CounterBeanHolder;
import com.android.ttcjpaysdk.integrated.counter.data.CheckoutResponseBean;
import com.android.ttcjpaysdk.integrated.counter.data.PayTypeItem;
import com.android.ttcjpaysdk.integrated.counter.data.PaymentMethodInfo;
import com.android.ttcjpaysdk.integrated.counter.helper.PaymentMethodUtil;
import com.android.ttcjpaysdk.ttcjpayapi.TTCJPayObserver;
import com.android.ttcjpaysdk.ttcjpayapi.TTCJPayResult;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The counter's back press before a result asks through the retain dialog: keeping the payment stays on the
 * counter, leaving ends it as a cancel (104). The method list's default rules, as PaymentMethodUtil builds it.
 */
@RunWith(RobolectricTestRunner.class)
public class CJPayCounterActivityTest {

    @Test
    public void backShowsRetainDialogAndLeavingCancels() {
        List<Integer> codes = new ArrayList<>();
        // Set before the activity is built, so the result of this run reaches the observer.
        CJPayCallBackCenter.getInstance().setObserver(new TTCJPayObserver() {
            @Override
            public void onPayCallback(TTCJPayResult result) {
                codes.add(result.getCode());
            }

            @Override
            public void onMonitor(String monitor, int code, JSONObject extra) {
            }

            @Override
            public void onEvent(String event, Map<String, String> params) {
            }

            @Override
            public void onWebViewInit(WeakReference<WebView> webView) {
            }
        });
        CJPayCounterActivity counter = Robolectric.buildActivity(CJPayCounterActivity.class).setup().get();

        // Before any result, back opens the retain dialog instead of closing the counter.
        counter.onBackPressed();
        Dialog retain = ShadowDialog.getLatestDialog();
        assertTrue(retain.isShowing());
        assertEquals(counter.getString(R.string.cj_pay_keep_window_title_no_discount),
                ((TextView) retain.findViewById(R.id.cj_pay_common_dialog_title_view)).getText().toString());

        // The confirm button keeps the payment: the dialog closes, the counter stays and no result
        // is sent.
        retain.findViewById(R.id.cj_pay_common_dialog_confirm_btn_view).performClick();
        assertFalse(retain.isShowing());
        assertFalse(counter.isFinishing());
        assertTrue(codes.isEmpty());

        // A second back opens a new dialog; its cancel button leaves, finishing the counter with a
        // single 104.
        counter.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.cj_pay_common_dialog_cancel_btn_view).performClick();
        assertTrue(counter.isFinishing());
        assertEquals(List.of(104), codes);
    }

    /**
     * sorted_ptcodes orders and filters the methods; with no method of the default's type the first sorted one is
     * checked; in sign-and-pay a checked withholding method gives way to the usable others.
     */
    @Test
    public void methodListDefaultRules() {
        ArrayList<PayTypeItem> items = new ArrayList<>(List.of(item("qrcode", 0), item("alipay", 0), item("wx", 0)));
        // The sorted list drops qrcode and puts wx first. No method is of type dypay, so the first
        // sorted one, wx, is checked.
        List<PaymentMethodInfo> methods = PaymentMethodUtil.PaymentMethodHelper.buildPaymentMethods(null, items,
                new ArrayList<>(List.of("wx", "alipay")), "dypay");
        assertEquals("wx", methods.get(0).paymentType);
        assertEquals("alipay", methods.get(1).paymentType);
        assertEquals(2, methods.size());
        assertTrue(methods.get(0).isChecked);
        assertFalse(methods.get(1).isChecked);

        CheckoutResponseBean signAndPay = new CheckoutResponseBean();
        signAndPay.data.pay_source = "sign_and_pay";
        // The holder is static; it is restored in finally so later tests never see sign-and-pay.
        CounterBeanHolder.checkoutResponseBean = signAndPay;
        try {
            methods = PaymentMethodUtil.PaymentMethodHelper.buildPaymentMethods(null,
                    new ArrayList<>(List.of(item("alipay", 1), item("wx", 0))), new ArrayList<String>(), "alipay");
        } finally {
            CounterBeanHolder.checkoutResponseBean = new CheckoutResponseBean();
        }
        assertFalse(methods.get(0).isChecked);
        assertTrue(methods.get(1).isChecked);
    }

    /**
     * Every item has status 1; only sign_status varies between tests.
     */
    private static PayTypeItem item(String ptcode, int signStatus) {
        PayTypeItem item = new PayTypeItem();
        item.ptcode = ptcode;
        item.status = 1;
        item.sign_status = signStatus;
        return item;
    }
}
