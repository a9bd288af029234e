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

    /**
     * Returns null when getting the resolver or reading the setting throws, so callers must handle
     * a null id.
     */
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
    public static String getSecureString(ContentResolver contentResolver, String string) {
        // When the patch redirect marks the call as supported, its result replaces everything
        // below, including the flag check.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{contentResolver, string}, null, com.dalralor.xxy.PatchRedirectHolder.quickRedirect, true, 8788);
        if (result.isSupported) {
            return (String) result.result;
        }
        // Only the "android_id" key is affected by the privacy dialog flag. Every other key goes
        // straight to the reporting lookup.
        if ("android_id".equals(string)) {
            // A fixed placeholder id is handed out while the flag is set
            if (PrivacyManager.readPrivacyDialogFlag()) {
                return "123";
            }
            return SecureSettingsUtil.getSecureStringSafe(contentResolver, string);
        }
        return SecureSettingsUtil.getSecureStringSafe(contentResolver, string);
    }

    @Proxy("getString")
    @TargetClass(value="android.provider.Settings$Secure")
    public static String getSecureStringSafe(ContentResolver contentResolver, String string) {
        boolean bl = PrivacyStrategy.getInstance().isAlarmEnabled();
        String string2 = "\u884c\u4e3a\u4e0a\u62a5";
        int n = SceneManager.getInstance().getScene();
        int n2 = 0;
        String string3 = "";
        try {
            // The triple's first value gates the real read: zero means the system setting is never
            // read, and the value from the third slot, or the empty string, is returned. The
            // second value holds the report switch and label used in finally.
            Triple<Integer, Pair<Boolean, String>, Object> triple = BehaviorReporter.report(10068, n, "java.lang.String", contentResolver, string);
            bl = triple.getSecond().getFirst();
            string2 = triple.getSecond().getSecond();
            if (triple.getThird() != null) {
                string3 = (String)triple.getThird();
            }
            if (triple.getFirst() != 0) {
                string3 = Settings.Secure.getString(contentResolver, string);
                // Only a result rated 1 is recorded for call frequency. The rating also goes into
                // the final report.
                n2 = ApiConfigLookup.INSTANCE.isValidReturn("java.lang.String", string3);
                if (n2 == 1) {
                    FrequencyCache.INSTANCE.recordCall(string3, triple.getFirst().intValue(), 10068);
                }
            }
            return string3;
        } catch (SecurityException securityException) {
            throw securityException;
        } catch (Throwable throwable) {
            HookLog.logError(throwable);
            return string3;
        } finally {
            // The call is reported on every exit path when reporting is enabled
            if (bl) {
                PrivacyEventReporter.report("Settings.Secure", "getString", 10068, n, n2, string2);
            }
        }
    }
    
}
