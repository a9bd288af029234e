/*
 * Groups ways of reading a string value from the system. One binds a service and takes
 * ServiceConnector's result. Another reads one cell from a content provider. A third calls a
 * method found by reflection. Provider access goes through query, which puts ContentResolver.query
 * behind a privacy policy: BehaviorReporter decides whether the real query runs, and an event may
 * be reported afterwards. The action, package, URI, class and method names all come from
 * NativeProxy.decode.
 */
package ms.bd.device;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;

import com.bytedance.privacy.toolkit.PrivacyStrategy;
import com.bytedance.privacy.toolkit.config2.ApiConfigLookup;
import com.bytedance.privacy.toolkit.config2.FrequencyCache;
import com.bytedance.privacy.toolkit.report.BehaviorReporter;
import com.bytedance.privacy.toolkit.report.UriQueryInterceptor;
import com.bytedance.privacy.toolkit.scene.SceneManager;
import com.bytedance.privacy.toolkit.utils.HookLog;
import com.bytedance.privacy.toolkit.utils.PrivacyEventReporter;

import kotlin.Pair;
import kotlin.Triple;

import me.ele.lancet.base.annotations.Proxy;
import me.ele.lancet.base.annotations.TargetClass;

public final class PrivacyQueryHelper {
    public final ResultHolder config;

    public PrivacyQueryHelper(ResultHolder resultHolder) {
        this.config = resultHolder;
    }

    /**
     * The helper argument is not read; the result is Build.MANUFACTURER converted to upper case
     * with the default locale.
     */
    public static String getManufacturer(PrivacyQueryHelper privacyQueryHelper) {
        return Build.MANUFACTURER.toUpperCase();
    }

    public static String queryService(Context context) throws InterruptedException {
        ServiceConnector serviceConnector = new ServiceConnector();
        Intent intent = new Intent((String) NativeProxy.decode(16777217, 0, 0L, "", new byte[]{}));
        intent.setPackage((String) NativeProxy.decode(16777217, 0, 0L, "", new byte[]{}));
        // Flag 1 is Context.BIND_AUTO_CREATE; if binding is refused, the method returns null
        // without unbinding.
        if (!context.bindService(intent, serviceConnector, 1)) {
            return null;
        }
        // The finally block releases the connection even when readResult throws, including an
        // InterruptedException, which propagates to the caller.
        try {
            String readResult = serviceConnector.readResult();
            return readResult;
        } finally {
            context.unbindService(serviceConnector);
        }
    }

    public static String readSystemProperty(String str) {
        // A null key returns null before any reflection takes place.
        if (str == null) {
            return null;
        }
        String str2 = null;
        try {
            Class cls = Class.forName((String) NativeProxy.decode(16777217, 0, 0L, "", new byte[]{}));
            // The looked-up method takes two String arguments, the key and a decoded second value;
            // any reflection failure leaves the result null.
            str2 = (String) cls.getMethod((String) NativeProxy.decode(16777217, 0, 0L, "", new byte[]{}), new Class[]{String.class, String.class}).invoke(cls, new Object[]{str, (String) NativeProxy.decode(16777217, 0, 0L, "", new byte[]{})});
        } catch (Exception e) {
        }
        return str2;
    }

    public static String queryProvider(Context context) {
        Cursor cursor = null;
        String str2 = null;
        try {
            Uri parse = Uri.parse((String) NativeProxy.decode(16777217, 0, 0L, "", new byte[]{}));
            // Projection, selection and sort order are null, and the selection arguments hold a
            // single decoded string.
            cursor = query(context.getContentResolver(), parse, null, null, new String[]{(String) NativeProxy.decode(16777217, 0, 0L, "", new byte[]{})}, null);
            if (cursor == null) {
                return null;
            }
            // Only the second column (index 1) of the first row is read; no rows, or fewer than
            // two columns, gives null.
            if (cursor.moveToFirst() && cursor.getColumnCount() >= 2) {
                str2 = cursor.getString(1);
            }
        } catch (Exception e) {
            // On an Exception the method returns what was read so far, and if a cursor was opened,
            // flow continues below so it gets closed.
            if (cursor == null) {
                return str2;
            }
        } catch (Throwable th) {
            // Any other Throwable closes the cursor and is rethrown.
            if (cursor != null) {
                cursor.close();
            }
            throw th;
        }
        cursor.close();
        return str2;
    }

    /**
     * The Lancet annotations mark this method as the replacement for ContentResolver.query calls.
     */
    @Proxy("query")
    @TargetClass("android.content.ContentResolver")
    public static Cursor query(android.content.ContentResolver contentResolver, Uri uri, String[] strArr, String str, String[] strArr2, String str2) {
        Pair<String, Integer> parseUriTarget = UriQueryInterceptor.parseUriTarget(uri);
        // A second value of 0 means the URI is not tracked, so the real query runs with no policy
        // check and no reporting.
        if (parseUriTarget.getSecond().intValue() == 0) {
            return contentResolver.query(uri, strArr, str, strArr2, str2);
        }
        boolean isAlarmEnabled = PrivacyStrategy.getsInstance().isAlarmEnabled();
        int scene = SceneManager.getsInstance().getScene();
        String str4 = "";
        Cursor cursor = null;
        int checkResult = 0;
        try {
            // The report's first value gates the real query: 0 skips it and returns the substitute
            // Cursor from the third value, if there is one. The second value overrides the alarm
            // flag and supplies the message string that gets reported.
            Triple<Integer, Pair<Boolean, String>, Object> report = BehaviorReporter.report(parseUriTarget.getSecond().intValue(), scene, "android.database.Cursor");
            isAlarmEnabled = report.getSecond().getFirst().booleanValue();
            str4 = report.getSecond().getSecond();
            if (report.getThird() != null) {
                cursor = (Cursor) report.getThird();
            }
            if (report.getFirst().intValue() != 0) {
                cursor = contentResolver.query(uri, strArr, str, strArr2, str2);
                checkResult = ApiConfigLookup.INSTANCE.isValidReturn("android.database.Cursor", cursor);
                // Only a check result of 1 records the returned cursor, together with both ids, in
                // the frequency cache.
                if (checkResult == 1) {
                    FrequencyCache.INSTANCE.recordCall(cursor, report.getFirst().intValue(), parseUriTarget.getSecond().intValue());
                }
            }
            return cursor;
        } catch (SecurityException e) {
            // A SecurityException propagates to the caller, while any other throwable is logged
            // and the cursor obtained so far, possibly null, is returned.
            throw e;
        } catch (Throwable th) {
            HookLog.logError(th);
            return cursor;
        } finally {
            // This runs on every tracked path, including errors; checkResult stays 0 when the real
            // query never ran.
            if (isAlarmEnabled) {
                PrivacyEventReporter.report("ContentResolver", parseUriTarget.getFirst(), parseUriTarget.getSecond().intValue(), scene, checkResult, str4);
            }
        }
    }
}
