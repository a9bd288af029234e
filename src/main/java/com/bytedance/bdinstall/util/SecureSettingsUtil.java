/*
 * Intercepts reads of Settings.Secure strings so they pass through a privacy policy layer.
 * getAndroidId asks for the "android_id" key and turns any exception into null. getSecureString
 * first lets a patch redirect answer. While the privacy dialog flag is set, it returns a fixed
 * placeholder id for that key. Otherwise it hands off to getSecureStringSafe, which asks
 * BehaviorReporter whether to do the real system read, records valid results in the frequency
 * cache, and reports the call in a finally block.
 */
package com.bytedance.bdinstall.util;

import android.content.ContentResolver;
import android.content.Context;
import android.provider.Settings;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.privacy.toolkit.PrivacyStrategy;
import com.bytedance.privacy.toolkit.config2.FrequencyCache;
import com.bytedance.privacy.toolkit.config2.ApiConfigLookup;
import com.bytedance.privacy.toolkit.report.BehaviorReporter;
import com.bytedance.privacy.toolkit.scene.SceneManager;
import com.bytedance.privacy.toolkit.utils.HookLog;
import com.bytedance.privacy.toolkit.utils.PrivacyEventReporter;
import com.dalralor.entrance.splash.PrivacyManager;

import kotlin.Pair;
import kotlin.Triple;

import me.ele.lancet.base.annotations.Proxy;
import me.ele.lancet.base.annotations.TargetClass;

public class SecureSettingsUtil{

    public static String getAndroidId(Context cxt) {
        try {
            return SecureSettingsUtil.getSecureString(cxt.getContentResolver(), "android_id");
        } catch (Exception exception) {
            exception.printStackTrace();
            return null;
        }
    }

    @Proxy("getString")
    @TargetClass(value="android.provider.Settings$Secure")
    public static String getSecureString(ContentResolver contentResolver, String name) {
        // When the patch proxy reports the call as supported, its result replaces all of the logic
        // below, including the placeholder check.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{contentResolver, name}, null, com.dalralor.xxy.PatchRedirectHolder.quickRedirect, true, 8788);
        if (result.isSupported) {
            return (String) result.result;
        }
        if ("android_id".equals(name)) {
            // A fixed placeholder id is handed out while the flag is set
            if (PrivacyManager.readPrivacyDialogFlag()) {
                return "123";
            }
            return SecureSettingsUtil.getSecureStringSafe(contentResolver, name);
        }
        return SecureSettingsUtil.getSecureStringSafe(contentResolver, name);
    }

    @Proxy("getString")
    @TargetClass(value="android.provider.Settings$Secure")
    public static String getSecureStringSafe(ContentResolver contentResolver, String name) {
        boolean shouldReport = PrivacyStrategy.getInstance().isAlarmEnabled();
        String reportLabel = "\u884c\u4e3a\u4e0a\u62a5";
        int scene = SceneManager.getInstance().getScene();
        int validReturn = 0;
        String value = "";
        try {
            // The triple carries three things. The first element, when non-zero, means the real
            // system read should happen. The second holds the reporting switch and label, which
            // override the defaults set above. The third is an optional preset return value.
            Triple<Integer, Pair<Boolean, String>, Object> triple = BehaviorReporter.report(10068, scene, "java.lang.String", contentResolver, name);
            shouldReport = triple.getSecond().getFirst();
            reportLabel = triple.getSecond().getSecond();
            if (triple.getThird() != null) {
                value = (String)triple.getThird();
            }
            if (triple.getFirst() != 0) {
                // This overwrites any preset value from the triple with the actual setting.
                value = Settings.Secure.getString(contentResolver, name);
                validReturn = ApiConfigLookup.INSTANCE.isValidReturn("java.lang.String", value);
                if (validReturn == 1) {
                    // Only values judged valid (result 1) are recorded, together with the triple's
                    // first element and the id 10068.
                    FrequencyCache.INSTANCE.recordCall(value, triple.getFirst().intValue(), 10068);
                }
            }
            return value;
        } catch (SecurityException securityException) {
            throw securityException;
        } catch (Throwable throwable) {
            HookLog.logError(throwable);
            return value;
        } finally {
            // The call is reported on every exit path when reporting is enabled
            if (shouldReport) {
                PrivacyEventReporter.report("Settings.Secure", "getString", 10068, scene, validReturn, reportLabel);
            }
        }
    }
    
}
