// Stand-in for the Alipay SDK's PayTask (no registry serves it): a billing service is not rebuilt here. Every payment
// ends unpaid with the SDK's "user cancelled" status; only a test's own call (setNextResultStatus) may give another
// status, for the next payment only.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
    private static final String UNPAID_STATUS = "6001";
    private static String nextResultStatus;

    public PayTask(Activity activity) {
    }

    public String getVersion() {
        return "stand-in";
    }

    /**
     * The result string in the SDK's form: resultStatus={...};memo={...};result={...}
     */
    public synchronized String pay(String orderInfo, boolean showLoading) {
        // orderInfo is never read, so any order gets the same answer.
        String status = UNPAID_STATUS;
        synchronized (PayTask.class) {
            if (nextResultStatus != null) {
                status = nextResultStatus;
                nextResultStatus = null;
            }
        }
        return "resultStatus={" + status + "};memo={};result={}";
    }

    /**
     * For tests only: the status the next payment answers with.
     */
    public static synchronized void setNextResultStatus(String status) {
        nextResultStatus = status;
    }
}
