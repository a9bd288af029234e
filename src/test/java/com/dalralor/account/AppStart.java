package com.dalralor.account;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.bytedance.sdk.account.AccountStandIn;
import com.dalralor.account.login.XAccountHostActivity;

import com.dalralor.entrance.splash.SplashActivity;
import com.dalralor.entrance.util.AppConfig2;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The app's own start for the account tests: ELApplication from the manifest, the base-URL setting, the launcher and, on the first run, the privacy consent after which the app sets up the account SDK. */
public final class AppStart {
    private AppStart() {
    }

    public static void start(String baseUrl) {
        // The setting is made before the splash starts, so requests made during start already use
        // it. Null leaves the app's own host.
        AppConfig2.setBaseUrl(baseUrl);
        Robolectric.buildActivity(SplashActivity.class).setup();
        // idle() runs only the tasks due now. The consent dialog must be showing by then.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog privacy = ShadowDialog.getLatestDialog();
        // Agree is clicked only when the latest dialog has the agree button. Otherwise the start
        // ends with the splash.
        if (privacy != null && privacy.findViewById(com.dalralor.entrance.R.id.tvAgree) != null) {
            privacy.findViewById(com.dalralor.entrance.R.id.tvAgree).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Signs in through the SMS login pages the login intent opens: the phone and the agreement, then the code it was sent. */
    public static void signIn(Intent login, String phone) {
        XAccountHostActivity activity = Robolectric.buildActivity(XAccountHostActivity.class, login).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The first page in the container is the phone page.
        View page = activity.getSupportFragmentManager().findFragmentById(R.id.fl_container).requireView();
        ((EditText) page.findViewById(R.id.et_mobile)).setText(phone);
        ((CheckBox) page.findViewById(R.id.agreement_cb)).setChecked(true);
        page.findViewById(R.id.btn_one_login).findViewById(R.id.loadingBtnTv).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // This is read after idling, so the container already holds the code page that replaced
        // the phone page.
        View codePage = activity.getSupportFragmentManager().findFragmentById(R.id.fl_container).requireView();
        ((EditText) codePage.findViewById(R.id.et_sms_code_input)).setText(AccountStandIn.issuedCode("+86" + phone));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The next page the app started of this class, past the others. */
    public static Intent started(Class<?> page) {
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Started activities of other classes are consumed and skipped. If none matches, next
        // becomes null and getComponent() throws a NullPointerException.
        while (!page.getName().equals(next.getComponent().getClassName())) {
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        return next;
    }
}
