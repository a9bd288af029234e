package com.android.ttcjpaysdk.integrated.counter.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.webkit.WebView;
import android.widget.TextView;

import com.android.ttcjpaysdk.base.CJPayCallBackCenter;
import com.android.ttcjpaysdk.base.ui.R;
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
 * counter, leaving ends it as a cancel (104).
 */
@RunWith(RobolectricTestRunner.class)
public class CJPayCounterActivityTest {

    @Test
    public void backShowsRetainDialogAndLeavingCancels() {
        List<Integer> codes = new ArrayList<>();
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

        counter.onBackPressed();
        Dialog retain = ShadowDialog.getLatestDialog();
        assertTrue(retain.isShowing());
        assertEquals(counter.getString(R.string.cj_pay_keep_window_title_no_discount),
                ((TextView) retain.findViewById(R.id.cj_pay_common_dialog_title_view)).getText().toString());

        retain.findViewById(R.id.cj_pay_common_dialog_confirm_btn_view).performClick();
        assertFalse(retain.isShowing());
        assertFalse(counter.isFinishing());
        assertTrue(codes.isEmpty());

        counter.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.cj_pay_common_dialog_cancel_btn_view).performClick();
        assertTrue(counter.isFinishing());
        assertEquals(List.of(104), codes);
    }
}
