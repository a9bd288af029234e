package com.android.ttcjpaysdk.base.ui.Utils.retain;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.android.ttcjpaysdk.base.ui.data.RetainInfo;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * When the retain dialog may show: an offer method needs the server's retain info asking for the window, and a
 * page that checks the cached trade gets the dialog only for a trade a dialog was built for, once.
 */
@RunWith(RobolectricTestRunner.class)
public class KeepDialogHelperTest {

    /**
     * Only method, retain info and the cached-trade flag vary; tradeNo is always T100, so every
     * cached-trade check sees the same trade.
     */
    private static KeepDialogConfig config(int method, RetainInfo retainInfo, boolean checkCachedTrade) {
        return new KeepDialogConfig() {
            @Override public int verifyMethod() { return method; }
            @Override public RetainInfo retainInfo() { return retainInfo; }
            @Override public boolean disableClose() { return false; }
            @Override public boolean hasVoucher() { return true; }
            @Override public boolean needCheckCachedTrade(int method) { return checkCachedTrade; }
            @Override public String tradeNo() { return "T100"; }
            @Override public boolean isPwdVerify() { return false; }
            @Override public boolean exchangeDoubleBtn() { return false; }
            @Override public boolean useFixedTitle() { return false; }
            @Override public boolean isNewStyleEnabled() { return false; }
            @Override public KeepDialogListener listener() {
                return new KeepDialogListener() {
                    @Override public void onShow(boolean hasVoucher, int method, JSONObject params) { }
                    @Override public void onClose(boolean hasVoucher, int method, JSONObject params) { }
                    @Override public void onKeep(boolean hasVoucher, int method, JSONObject params) { }
                    @Override public void onChangeVerifyType(int method, JSONObject params) { }
                };
            }
        };
    }

    @Test
    public void offerNeedsRetainInfoAndCachedTradeLetsThroughOnce() {
        // canShowKeepDialog and showKeepDialog both need a live activity.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RetainInfo offer = new RetainInfo();
        offer.show_retain_window = true;
        offer.retain_msg_text = "Save $5 yuan$ now";

        // No retain info means no dialog, even for a valid method.
        assertFalse(KeepDialogHelper.INSTANCE.canShowKeepDialog(activity, config(1, null, false)));
        // A method of -1 gets no dialog, even with an offer.
        assertFalse(KeepDialogHelper.INSTANCE.canShowKeepDialog(activity, config(-1, offer, false)));
        // A valid method together with an offer asking for the window gets the dialog.
        assertTrue(KeepDialogHelper.INSTANCE.canShowKeepDialog(activity, config(1, offer, false)));

        // No dialog has been built for T100 yet, so the cached-trade check refuses.
        assertFalse(KeepDialogHelper.INSTANCE.canShowKeepDialog(activity, config(1, offer, true)));
        // Building the dialog records T100 as a trade a dialog was built for.
        KeepDialogHelper.INSTANCE.showKeepDialog(activity, 1, config(1, offer, false));
        assertTrue(KeepDialogHelper.INSTANCE.canShowKeepDialog(activity, config(1, offer, true)));
        // The first check after the dialog was built used up the pass, so the second is refused.
        assertFalse(KeepDialogHelper.INSTANCE.canShowKeepDialog(activity, config(1, offer, true)));
    }
}
