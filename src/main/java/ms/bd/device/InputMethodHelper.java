/*
 * Builds a string describing the device's input methods: the package part of the default input
 * method setting, followed by the package name of each installed input method not already
 * contained in the text. Secure settings are read through getSecureSetting. It first offers the
 * call to PatchProxy, then answers "android_id" with a fixed value once the privacy dialog flag is
 * set, and otherwise hands off to getSecureSettingGuarded. That method routes the read through
 * privacy toolkit reporting and detection calls. Most failures become fallback values, but the
 * guarded reader rethrows.
 */
package ms.bd.device;

import android.content.ContentResolver;
import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.dalralor.entrance.splash.PrivacyManager;
import com.dalralor.xxy.PatchRedirectHolder;

import java.util.Iterator;

import kotlin.Pair;
import kotlin.Triple;

import me.ele.lancet.base.annotations.Proxy;
import me.ele.lancet.base.annotations.TargetClass;

public abstract class InputMethodHelper {
    public static String getDefaultInputMethod(Context context) {
        // "null_" is the result when the setting is empty; if reading throws, the exception
        // message is appended to it.
        String result = "null_";
        try {
            String method = InputMethodHelper.getSecureSetting(context.getContentResolver(), "default_input_method");
            if (!TextUtils.isEmpty(method)) {
                // Component names such as "pkg/.Service" are cut at the first slash to leave
                // "pkg"; a value without a slash is kept whole.
                result = method.contains("/") ? method.split("/")[0] : method;
            }
        } catch (Throwable e) {
            try {
                result = "null_" + e.getMessage();
            } catch (Throwable ignored) {
            }
        }
        return result;
    }

    public static String getInputMethodPackages(Context context) {
        if (context == null) {
            return null;
        }

        // The default method's package starts the text, so the loop skips it when it appears again
        // in the installed list.
        StringBuilder builder = new StringBuilder(InputMethodHelper.getDefaultInputMethod(context));

        try {
            Iterator iterator = ((InputMethodManager) context.getSystemService("input_method")).getInputMethodList().iterator();
            while (iterator.hasNext()) {
                Object item = iterator.next();
                String packageName = ((InputMethodInfo) item).getPackageName();
                if (TextUtils.isEmpty(packageName)) {
                    continue;
                } else if (builder.indexOf(packageName) >= 0) {
                    continue;
                }

                // The separator appended is empty, so package names are joined directly.
                builder.append("").append(packageName);
            }
        } catch (Throwable e) {
        }

        // If listing input methods fails, whatever was built up to that point is returned.
        return builder.toString();
    }

    @Proxy
    @TargetClass
    public static String getSecureSetting(ContentResolver resolver, String name) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{resolver, name}, null,
                PatchRedirectHolder.quickRedirect, true, 8788);
        // When PatchProxy reports isSupported, its result replaces the rest of this method.
        if (result.isSupported) {
            return (String) result.result;
        }
        if ("android_id".equals(name)) {
            // For "android_id", the real read happens only while readPrivacyDialogFlag() is false;
            // otherwise the constant "123" is returned.
            if (!PrivacyManager.readPrivacyDialogFlag()) {
                return InputMethodHelper.getSecureSettingGuarded(resolver, name);
            }
            return "123";
        }
        return InputMethodHelper.getSecureSettingGuarded(resolver, name);
    }

    @Proxy
    @TargetClass
    public static String getSecureSettingGuarded(ContentResolver resolver, String name) {
        try {
            boolean alarmEnabled = com.bytedance.privacy.toolkit.a.a().f();
            int scene = com.bytedance.privacy.toolkit.scene.b.a().b();
            String reportInfo = "";
            String result = "";
            int detectResult = 0;
            try {
                // The triple's first int decides whether the real Settings.Secure read runs (any
                // non-zero value); the pair carries the alarm flag and report info; the third item
                // is a preset result used when non-null.
                Triple<Integer, Pair<Boolean, String>, Object> report = com.bytedance.privacy.toolkit.b.b.a(10068,
                        scene, "java.lang.String", resolver, name);
                alarmEnabled = report.getSecond().getFirst().booleanValue();
                reportInfo = report.getSecond().getSecond();
                if (report.getThird() != null) {
                    result = (String) report.getThird();
                }
                if (report.getFirst().intValue() != 0) {
                    result = Settings.Secure.getString(resolver, name);
                    // The value actually read is passed to detection, and a detection result of 1
                    // forwards the value, the triple's code and 10068 to a further toolkit call.
                    detectResult = com.bytedance.privacy.toolkit.c.c.a.a("java.lang.String", result);
                    if (detectResult == 1) {
                        com.bytedance.privacy.toolkit.c.a.a.a(result, report.getFirst().intValue(), 10068);
                    }
                }
            } catch (SecurityException e) {
                // A SecurityException is reported when alarms are enabled and then rethrown to the
                // caller.
                if (alarmEnabled) {
                    com.bytedance.privacy.toolkit.utils.b.a("Settings.Secure", "getString", 10068, scene, detectResult, reportInfo);
                }
                throw e;
            } catch (Throwable e) {
                try {
                    // Other throwables are logged; if logging succeeds, execution continues with
                    // the result gathered so far, and only a failure while logging is reported and
                    // rethrown.
                    com.bytedance.privacy.toolkit.utils.d.a(e);
                } catch (Throwable logFailure) {
                    if (alarmEnabled) {
                        com.bytedance.privacy.toolkit.utils.b.a("Settings.Secure", "getString", 10068, scene, detectResult, reportInfo);
                    }
                    throw logFailure;
                }
            }
            // On the normal path the report is sent once, after the read.
            if (alarmEnabled) {
                com.bytedance.privacy.toolkit.utils.b.a("Settings.Secure", "getString", 10068, scene, detectResult, reportInfo);
            }
            return result;
        } catch (Throwable undeclared) {
            // rethrow lets checked throwables escape without a throws clause on this method.
            throw rethrow(undeclared);
        }
    }

    // rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
