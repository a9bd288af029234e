// Sign-in stand-in: the account SDK's configuration interface (part of the plain replacement for the
// account SDK, written from the app's callers): the passport host and the application context, and the hooks
// the app hands the SDK (security, captcha, network, monitor; of these the stand-in uses only the monitor).
package com.ss.android;

import android.content.Context;

import com.bytedance.sdk.account.d_2;
import com.bytedance.sdk.account.utils.e;
import com.ss.android.account.dbtring.IBdTruing;
import com.ss.android.account.sec.IAccountSec;

public interface TTAccountConfig {
    /** The passport host, host[:port]. */
    String host();

    Context getApplicationContext();

    /** A local test setup: the passport host is reached over plain http. */
    default boolean isLocalTest() {
        return false;
    }

    default IAccountSec getISec() {
        return null;
    }

    /** Told the account events and the signed-in identity. */
    default e getMonitor() {
        return null;
    }

    default d_2 getNetwork() {
        return null;
    }

    default IBdTruing getIBdTruing() {
        return null;
    }

    default boolean isSupportMultiLogin() {
        return false;
    }

    default boolean isSaveLoginInfo() {
        return false;
    }

    default boolean isSecureCaptchaEnabled() {
        return false;
    }
}
