/*
 * Reads one string from a content provider into a ResultHolder. loadProviderValue first checks
 * that the provider authority resolves, then queries a URI through queryWithPrivacy, and
 * readStringColumn takes a column from the first row. queryWithPrivacy wraps
 * ContentResolver.query: URIs it does not track go straight to the resolver. For tracked URIs,
 * BehaviorReporter decides whether the real query runs, and PrivacyEventReporter logs an event
 * when alarms are enabled. The authority, URI, column names and selection argument all come from
 * NativeProxy.invoke.
 */
package ms.bd.device;

import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;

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

// 从 ContentProvider 查询 cursor 并读取字符串字段
public final class ProviderCursorReader {
    public final Context context;

    public ProviderCursorReader(Context context) {
        this.context = context;
    }

    /**
     * Returns null for a null or closed cursor, and also when the string column is missing,
     * because getColumnIndex then gives -1.
     */
    public static String readStringColumn(Cursor cursor) {
        String result = null;
        if (cursor == null) {
            return null;
        }
        if (cursor.isClosed()) {
            return null;
        }
        cursor.moveToFirst();
        int columnIndex = cursor.getColumnIndex((String) NativeProxy.invoke(16777217, 0, 0L, "", new byte[0]));
        if (columnIndex >= 0) {
            result = cursor.getString(columnIndex);
        }
        // The int and long columns are read, but their values are thrown away, so the result
        // depends only on the string column.
        int intColumnIndex = cursor.getColumnIndex((String) NativeProxy.invoke(16777217, 0, 0L, "", new byte[0]));
        if (intColumnIndex >= 0) {
            cursor.getInt(intColumnIndex);
        }
        int longColumnIndex = cursor.getColumnIndex((String) NativeProxy.invoke(16777217, 0, 0L, "", new byte[0]));
        if (longColumnIndex >= 0) {
            cursor.getLong(longColumnIndex);
        }
        return result;
    }

    /**
     * The method returns early with holder untouched if there is no PackageManager, the provider
     * does not resolve, or the check throws.
     */
    public final void loadProviderValue(ResultHolder holder) {
        try {
            PackageManager packageManager = this.context.getPackageManager();
            if (packageManager == null) {
                return;
            }
            if (packageManager.resolveContentProvider((String) NativeProxy.invoke(16777217, 0, 0L, "", new byte[0]), 0) == null) {
                return;
            }
        } catch (Exception e) {
            return;
        }
        Uri uri = Uri.parse((String) NativeProxy.invoke(16777217, 0, 0L, "", new byte[0]));
        Cursor cursor = null;
        ContentResolver contentResolver = this.context.getContentResolver();
        try {
            // A null projection asks for all columns, and one selection argument goes with a null
            // selection. Any failure leaves holder.service.value unchanged, and the finally block
            // closes the cursor.
            cursor = queryWithPrivacy(contentResolver, uri, null, null, new String[]{(String) NativeProxy.invoke(16777217, 0, 0L, "", new byte[0])}, null);
            String value = readStringColumn(cursor);
            holder.service.value = value;
        } catch (Throwable t) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    @Proxy
    @TargetClass
    // ContentResolver.query 埋点包装
    public static Cursor queryWithPrivacy(ContentResolver contentResolver, Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // A second element of 0 marks a URI that is not tracked, and its query runs with no
        // reporting.
        Pair<String, Integer> target = UriQueryInterceptor.parseUriTarget(uri);
        if (target.getSecond().intValue() == 0) {
            return contentResolver.query(uri, projection, selection, selectionArgs, sortOrder);
        }
        boolean isAlarmEnabled = PrivacyStrategy.getInstance().isAlarmEnabled();
        int scene = SceneManager.getInstance().getScene();
        String detail = "";
        Cursor cursor = null;
        int checkResult = 0;
        try {
            // In the report triple, a nonzero first value lets the real query run. The second pair
            // overrides the alarm flag and the detail text. A non-null third value is used as the
            // cursor, and it is what the caller gets when the real query is skipped.
            Triple<Integer, Pair<Boolean, String>, Object> report = BehaviorReporter.report(target.getSecond().intValue(), scene, "android.database.Cursor");
            isAlarmEnabled = report.getSecond().getFirst().booleanValue();
            detail = report.getSecond().getSecond();
            if (report.getThird() != null) {
                cursor = (Cursor) report.getThird();
            }
            if (report.getFirst().intValue() != 0) {
                cursor = contentResolver.query(uri, projection, selection, selectionArgs, sortOrder);
                // The cursor is recorded in FrequencyCache only when isValidReturn gives 1.
                checkResult = ApiConfigLookup.INSTANCE.isValidReturn("android.database.Cursor", cursor);
                if (checkResult == 1) {
                    FrequencyCache.instance.recordCall(cursor, report.getFirst().intValue(), target.getSecond().intValue());
                }
            }
        } catch (SecurityException e) {
            if (isAlarmEnabled) {
                PrivacyEventReporter.report("ContentResolver", target.getFirst(), target.getSecond().intValue(), scene, checkResult, detail);
            }
            throw e;
        } catch (Throwable t) {
            try {
                HookLog.logError(t);
            } catch (Throwable logFailure) {
                if (isAlarmEnabled) {
                    PrivacyEventReporter.report("ContentResolver", target.getFirst(), target.getSecond().intValue(), scene, checkResult, detail);
                }
                throw logFailure;
            }
        }
        // On the normal path, at most one event is reported per call.
        if (isAlarmEnabled) {
            PrivacyEventReporter.report("ContentResolver", target.getFirst(), target.getSecond().intValue(), scene, checkResult, detail);
        }
        return cursor;
    }
}
