/*
 * Runs a ContentResolver query with optional cancellation across Android versions, sending each
 * call through one of two static wrappers. The public query method picks the wrapper by API level
 * and turns the androidx cancellation signal into the framework one. Each wrapper first classifies
 * the Uri, then asks a behavior reporter whether to run the real query, checks the returned
 * cursor, and in finally emits a privacy event when reporting is enabled.
 */
package androidx.core.content;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.OperationCanceledException;

import androidx.core.os.CancellationSignal;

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

public final class ContentResolverCompat {

    private ContentResolverCompat() {
    }

    public static Cursor query(ContentResolver resolver, Uri uri,
            String[] projection, String selection, String[] selectionArgs,
            String sortOrder, CancellationSignal cancellationSignal) {
        // API 16 added the framework query overload that takes a CancellationSignal, so only from
        // there on can a cancel interrupt a running query.
        if (Build.VERSION.SDK_INT >= 16) {
            try {
                return INVOKEVIRTUAL_androidx_core_content_ContentResolverCompat_com_bytedance_privacy_toolkit_hook_ContentResolverHelper_query(resolver, uri, projection, selection, selectionArgs,
                        sortOrder,
                        cancellationSignal != null ? (android.os.CancellationSignal)
                                cancellationSignal.getCancellationSignalObject() : null);
            } catch (Exception e) {
                // The framework throws android.os.OperationCanceledException on cancel, so it is
                // translated to the androidx type; any other exception passes through unchanged.
                if (e instanceof OperationCanceledException) {
                    throw new androidx.core.os.OperationCanceledException();
                }
                // Rethrowing a plain Exception compiles because the try block can only throw
                // unchecked exceptions.
                throw e;
            }
        } else {
            // Below API 16, cancellation is checked once before the query starts; a cancel after
            // this point does not stop it.
            if (cancellationSignal != null) {
                cancellationSignal.throwIfCanceled();
            }
            return INVOKEVIRTUAL_androidx_core_content_ContentResolverCompat_com_bytedance_privacy_toolkit_hook_ContentResolverHelper_query(resolver, uri, projection, selection, selectionArgs,
                    sortOrder);
        }
    }

    /**
     * The annotations name ContentResolver.query with this signature as the target, and query
     * above also calls this method directly.
     */
    @Proxy("query")
    @TargetClass("android.content.ContentResolver")
    public static Cursor INVOKEVIRTUAL_androidx_core_content_ContentResolverCompat_com_bytedance_privacy_toolkit_hook_ContentResolverHelper_query(ContentResolver cr, Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // The Uri becomes a name and an integer target, and target 0 bypasses all reporting and
        // goes straight to the resolver.
        Pair<String, Integer> pair = UriQueryInterceptor.parseUriTarget(uri);
        if (pair.getSecond() == 0) {
            return cr.query(uri, projection, selection, selectionArgs, sortOrder);
        }

        // These are the values reported if the reporter throws before replacing them: the global
        // alarm flag, result 0 and a fixed reason string.
        boolean isEnabled = PrivacyStrategy.getInstance().isAlarmEnabled();
        int scene = SceneManager.getInstance().getScene();
        int result = 0;
        String reason = "行为上报";
        Cursor ret = null;
        boolean originCalled = false;
        boolean originReturned = false;
        try {

            // The triple holds a decision code (0 skips the real query), the reporting flag with
            // its reason, and an optional substitute cursor.
            Triple<Integer, Pair<Boolean, String>, Object> hook = BehaviorReporter.report(pair.getSecond(), scene, Cursor.class.getName());
            isEnabled = hook.getSecond().getFirst();
            reason = hook.getSecond().getSecond();
            if (hook.getThird() != null) {
                ret = ((Cursor) hook.getThird());
            }
            if (hook.getFirst() == 0) {
                // Returning here still runs finally, so a skipped query is reported with result 0,
                // and the caller gets the substitute cursor or null.
                return ret;
            }
            // originCalled is set before the query and originReturned after it, so the catch can
            // tell whether a failure came before, inside or after the real query.
            originCalled = true;
            ret = cr.query(uri, projection, selection, selectionArgs, sortOrder);
            originReturned = true;

            // Only a check result of 1 records the cursor in the frequency cache.
            result = ApiConfigLookup.INSTANCE.isValidReturn(Cursor.class.getName(), ret);
            if (result == 1) {
                FrequencyCache.INSTANCE.recordCall(ret, hook.getFirst(), pair.getSecond());
            }

        } catch (SecurityException securityException) {
            // SecurityException is rethrown before the generic catch, so a permission failure
            // reaches the caller instead of being logged and retried.
            throw securityException;
        } catch (Throwable throwable) {
            HookLog.logError(throwable);
            // If the failure came before the real query, the query runs here so the caller still
            // gets data. If the real query threw, its RuntimeException or Error is rethrown. A
            // failure after it returned is only logged, and the cursor is still returned.
            if (!originCalled) {
                ret = cr.query(uri, projection, selection, selectionArgs, sortOrder);
            } else if (!originReturned && throwable instanceof RuntimeException) {
                throw (RuntimeException) throwable;
            } else if (!originReturned && throwable instanceof Error) {
                throw (Error) throwable;
            }
        } finally {
            // isEnabled holds the reporter's flag when report succeeded, or else the global alarm
            // flag.
            if (isEnabled) {
                PrivacyEventReporter.report("ContentResolver", pair.getFirst(), pair.getSecond(), scene, result, reason);
            }
        }

        return ret;
    }

    /**
     * This follows the same flow as the six-argument wrapper but passes the framework signal to
     * every real query, so a cancel thrown by the resolver is rethrown through the catch.
     */
    @Proxy("query")
    @TargetClass("android.content.ContentResolver")
    public static Cursor INVOKEVIRTUAL_androidx_core_content_ContentResolverCompat_com_bytedance_privacy_toolkit_hook_ContentResolverHelper_query(ContentResolver cr, Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder, android.os.CancellationSignal cancellationSignal) {
        Pair<String, Integer> pair = UriQueryInterceptor.parseUriTarget(uri);
        if (pair.getSecond() == 0) {
            return cr.query(uri, projection, selection, selectionArgs, sortOrder, cancellationSignal);
        }

        boolean isEnabled = PrivacyStrategy.getInstance().isAlarmEnabled();
        int scene = SceneManager.getInstance().getScene();
        int result = 0;
        String reason = "行为上报";
        Cursor ret = null;
        boolean originCalled = false;
        boolean originReturned = false;
        try {

            Triple<Integer, Pair<Boolean, String>, Object> hook = BehaviorReporter.report(pair.getSecond(), scene, Cursor.class.getName());
            isEnabled = hook.getSecond().getFirst();
            reason = hook.getSecond().getSecond();
            if (hook.getThird() != null) {
                ret = ((Cursor) hook.getThird());
            }
            if (hook.getFirst() == 0) {
                return ret;
            }
            originCalled = true;
            ret = cr.query(uri, projection, selection, selectionArgs, sortOrder, cancellationSignal);
            originReturned = true;

            result = ApiConfigLookup.INSTANCE.isValidReturn(Cursor.class.getName(), ret);
            if (result == 1) {
                FrequencyCache.INSTANCE.recordCall(ret, hook.getFirst(), pair.getSecond());
            }

        } catch (SecurityException securityException) {
            throw securityException;
        } catch (Throwable throwable) {
            HookLog.logError(throwable);
            if (!originCalled) {
                ret = cr.query(uri, projection, selection, selectionArgs, sortOrder, cancellationSignal);
            } else if (!originReturned && throwable instanceof RuntimeException) {
                throw (RuntimeException) throwable;
            } else if (!originReturned && throwable instanceof Error) {
                throw (Error) throwable;
            }
        } finally {
            if (isEnabled) {
                PrivacyEventReporter.report("ContentResolver", pair.getFirst(), pair.getSecond(), scene, result, reason);
            }
        }

        return ret;
    }
}
