package com.android.ttcjpaysdk.ttcjpayapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.android.ttcjpaysdk.base.CJPayCallBackCenter;
import com.android.ttcjpaysdk.base.CJPayHostInfo;
import com.android.ttcjpaysdk.integrated.counter.activity.CJPayCounterActivity;

import java.util.Map;

/**
 * The pay SDK's entry: the host sets its process-wide values once (context, aid, device id, monitor, scheme
 * callback) and init()s; each payment then sets the order's values and observer and execute()s, which opens the
 * counter with the order.
 */
public class TTCJPayUtils {
    /**
     * One instance for the process, so every caller shares the per-payment values.
     */
    private static final TTCJPayUtils INSTANCE = new TTCJPayUtils();

    private Context context;
    private TTCJPayMonitor monitor;
    private TTCJPayOpenSchemeWithContextInterface openSchemeCallback;
    private Map<String, String> riskInfoParams;
    private Map<String, String> requestParams;
    private Map<String, String> loginToken;
    private String titleStr;
    /**
     * Set by init(); nothing here resets it, releaseAll included.
     */
    private boolean initialized;
    private CJPayHostInfo hostInfo;

    public static TTCJPayUtils getInstance() {
        return INSTANCE;
    }

    public TTCJPayUtils setIsUsingTTNet(boolean isUsingTTNet) {
        // Static on CJPayHostInfo, so it holds for every payment and survives releaseAll.
        CJPayHostInfo.isUsingTTNet = isUsingTTNet;
        return this;
    }

    public TTCJPayUtils setContext(Context context) {
        this.context = context;
        // A null context keeps the last application context, which releaseAll falls back to.
        if (context != null) {
            CJPayHostInfo.applicationContext = context.getApplicationContext();
        }
        return this;
    }

    public TTCJPayUtils setAid(String aid) {
        CJPayHostInfo.aid = aid;
        return this;
    }

    public TTCJPayUtils setDid(String did) {
        CJPayHostInfo.did = did;
        return this;
    }

    public TTCJPayUtils setMonitor(TTCJPayMonitor monitor) {
        this.monitor = monitor;
        return this;
    }

    public TTCJPayMonitor getMonitor() {
        return monitor;
    }

    public TTCJPayUtils setOpenSchemeWithContextCallback(TTCJPayOpenSchemeWithContextInterface callback) {
        this.openSchemeCallback = callback;
        return this;
    }

    public TTCJPayOpenSchemeWithContextInterface getOpenSchemeWithContextCallback() {
        return openSchemeCallback;
    }

    public TTCJPayUtils setRiskInfoParams(Map<String, String> riskInfoParams) {
        this.riskInfoParams = riskInfoParams;
        return this;
    }

    public TTCJPayUtils setTitleStr(String titleStr) {
        this.titleStr = titleStr;
        return this;
    }

    public TTCJPayUtils setRequestParams(Map<String, String> requestParams) {
        this.requestParams = requestParams;
        return this;
    }

    public TTCJPayUtils setLoginToken(Map<String, String> loginToken) {
        this.loginToken = loginToken;
        // releaseAll nulls this field but does not call setCookieMap again.
        CJPayHostInfo.setCookieMap(loginToken);
        return this;
    }

    public TTCJPayUtils setObserver(TTCJPayObserver observer) {
        // The observer lives in CJPayCallBackCenter, so releaseAll leaves it set.
        CJPayCallBackCenter.getInstance().setObserver(observer);
        return this;
    }

    public TTCJPayUtils init() {
        initialized = true;
        return this;
    }

    public boolean isInitialized() {
        return initialized;
    }

    /**
     * The current order's values, as the counter reads them; null when no payment is under way.
     */
    public CJPayHostInfo getHostInfo() {
        return hostInfo;
    }

    /**
     * Opens the counter with the order set by setRequestParams.
     */
    public void execute() {
        // Without a context no counter opens, and the observer hears nothing.
        if (context == null) {
            return;
        }
        // A new host info on each execute(), built from the values set since the last releaseAll.
        CJPayHostInfo info = new CJPayHostInfo();
        info.setContext(context);
        info.setTitleStr(titleStr);
        info.setRiskInfoParams(riskInfoParams);
        info.setRequestParams(requestParams);
        // Set before the activity starts, so the counter's onCreate reads this order.
        hostInfo = info;
        Intent intent = new Intent(context, CJPayCounterActivity.class);
        // A context that is not an Activity, such as the application, needs NEW_TASK to start an
        // activity.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Drops the finished payment's values; the process-wide ones stay.
     */
    public void releaseAll() {
        // A counter already created keeps the parameters it read in onCreate.
        hostInfo = null;
        requestParams = null;
        riskInfoParams = null;
        loginToken = null;
        titleStr = null;
        // Falls back to the application context, so a later execute() still opens the counter,
        // with NEW_TASK.
        context = CJPayHostInfo.applicationContext;
    }
}
