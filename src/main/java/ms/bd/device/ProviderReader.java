package ms.bd.device;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.bytedance.privacy.toolkit.PrivacyStrategy;

import java.lang.reflect.Method;

import kotlin.Pair;
import kotlin.Triple;

import me.ele.lancet.base.annotations.Proxy;
import me.ele.lancet.base.annotations.TargetClass;

public final class ProviderReader {
    public final Context context;

    public ProviderReader(Context set) {
        this.context = set;
    }

    public final String readProviderValue() {
        String edc = "";
        String string = (String) NativeProxy.invoke(16777217, 0, 0L, edc, new byte[0]);
        String value = (String) NativeProxy.invoke(16777217, 0, 0L, edc, new byte[0]);
        try {
            Class<?> reflectClass = Class.forName((String)NativeProxy.invoke(16777217, 0, 0L, edc, new byte[0]));
            Method method = reflectClass.getMethod((String)NativeProxy.invoke(16777217, 0, 0L, edc, new byte[0]), String.class, String.class);
            value = (String) method.invoke(reflectClass, string, (String)NativeProxy.invoke(16777217, 0, 0L, edc, new byte[0]));
        } catch (Exception ignored) {
        }

        if (!value.equals((String)NativeProxy.invoke(16777217, 0, 0L, edc, new byte[0]))) {
            return null;
        }

        String encryptedValue = null;

        Uri uri = Uri.parse((String)NativeProxy.invoke(16777217, 0, 0L, edc, new byte[0]));
        Cursor cursor = safeQuery(this.context.getContentResolver(), uri, null, null, null, null);

        try {
            if (cursor != null) {
                if (cursor.moveToNext()) {
                    String columnName = (String)NativeProxy.invoke(16777217, 0, 0L, edc, new byte[0]);
                    int columnIndex = cursor.getColumnIndex(columnName);
                    encryptedValue = cursor.getString(columnIndex);
                }
            }
        } catch (Throwable throwable) {
            edc = (String) NativeProxy.invoke(16777217, 0, 0L, edc, new byte[0]);
        } finally {
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Throwable throwable) {
                }
            }
        }

        return encryptedValue;
    }

    @Proxy("query")
    @TargetClass("android.content.ContentResolver")
    public static Cursor safeQuery(ContentResolver contentResolver, Uri uri, String[] strArr, String str, String[] strArr2, String str2) {
        Pair<String, Integer> parseUriTarget = com.bytedance.privacy.toolkit.report.UriQueryInterceptor.parseUriTarget(uri);
        int uriTargetToType2 = parseUriTarget.getSecond();
        Cursor cursor;
        if (uriTargetToType2 == 0) {
            return contentResolver.query(uri, strArr, str, strArr2, str2);
        } else {
            boolean z = PrivacyStrategy.getInstance().isAlarmEnabled();
            int scene = com.bytedance.privacy.toolkit.scene.SceneManager.getInstance().getScene();
            String param = "";
            cursor = null;
            int invoke = 0;
            try {
                Triple<Integer, Pair<Boolean, String>, Object> prepareReport = com.bytedance.privacy.toolkit.report.BehaviorReporter.prepareReport(parseUriTarget.getSecond(), scene, "");
                z = prepareReport.getSecond().getFirst();
                param = prepareReport.getSecond().getSecond();
                if (prepareReport.getThird() != null) {
                    cursor = (Cursor) prepareReport.getThird();
                }
                if (prepareReport.getFirst() != 0) {
                    cursor = contentResolver.query(uri, strArr, str, strArr2, str2);
                    invoke = com.bytedance.privacy.toolkit.config2.ApiConfigLookup.INSTANCE.isValidReturn("", cursor);
                    if (invoke == 1) {
                        com.bytedance.privacy.toolkit.config2.FrequencyCache.instance.recordCall(cursor, prepareReport.getFirst(), parseUriTarget.getSecond());
                    }
                }
                return cursor;
            } catch (SecurityException e) {
                throw e;
            } catch (Throwable th) {
                com.bytedance.privacy.toolkit.utils.HookLog.logError(th);
                return cursor;
            } finally {
                if (z) {
                    com.bytedance.privacy.toolkit.utils.PrivacyEventReporter.report("", parseUriTarget.getFirst(), parseUriTarget.getSecond(), scene, invoke, param);
                }
            }
        }
    }
}
