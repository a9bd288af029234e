/*
 * Stands in for the three ContentResolver.query overloads through lancet's @Proxy and
 * @TargetClass, so queries to privacy-sensitive providers are reported and may be withheld or
 * replaced. parseUriTarget maps a URI to a mark and an api id, and id 0 lets the query run
 * untouched. For a known id, BehaviorReporter.report returns a fail type, the alarm switch with a
 * label, and an optional substitute Cursor. The real query runs only for a non-zero fail type; its
 * result is validated and recorded in FrequencyCache. PrivacyEventReporter is called in finally
 * whenever the alarm is on.
 */
package com.bytedance.privacy.toolkit.report;

import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.CancellationSignal;

import com.bytedance.privacy.toolkit.PrivacyStrategy;
import com.bytedance.privacy.toolkit.config2.ApiConfigLookup;
import com.bytedance.privacy.toolkit.config2.FrequencyCache;
import com.bytedance.privacy.toolkit.scene.SceneManager;
import com.bytedance.privacy.toolkit.utils.HookLog;
import com.bytedance.privacy.toolkit.utils.PrivacyEventReporter;

import kotlin.Pair;
import kotlin.Triple;

import me.ele.lancet.base.annotations.Proxy;
import me.ele.lancet.base.annotations.TargetClass;

public class UriQueryInterceptor {

    public static Pair<String, Integer> parseUriTarget(final Uri uri) {
        String authority = uri.getAuthority();
        String uriPath = uri.getPath();
        int apiId = 0;
        String apiMark = "query";
        switch (authority) {
            case "settings":
                if ("/system".equals(uriPath) || "/secure".equals(uriPath)) {
                    apiId = 10066;
                    apiMark = "query_android_id";
                }
                break;
            case "cn.nubia.identity":
            case "com.vivo.vms.IdProvider":
            case "com.miui.idprovider":
            case "com.meizu.flyme.openidsdk":
                apiId = 10071;
                apiMark = "query_oaid";
                break;
            case "com.android.contacts":
            case "contacts":
            case "icc":
                apiId = 10096;
                apiMark = "query_contacts";
                break;
            case "com.android.calendar":
                apiId = 10094;
                apiMark = "query_calendar";
                break;
            case "call_log":
                apiId = 10095;
                apiMark = "query_call_log";
                break;
            case "mms":
            case "mms-sms":
            case "sms":
                apiId = 10081;
                if (authority.equals("sms")) {
                    apiMark = "query_sms";
                } else {
                    apiMark = "query_mms";
                }
                break;
            case "media":
                // Each media type needs its exact path; any other path under "media" keeps id 0.
                if ("/external/video".equals(uriPath)) {
                    apiId = 10082;
                    apiMark = "query_video";
                } else if ("/external/images".equals(uriPath)) {
                    apiId = 10083;
                    apiMark = "query_images";
                } else if ("/external/downloads".equals(uriPath)) {
                    apiId = 10084;
                    apiMark = "query_downloads";
                } else if ("/external/audio".equals(uriPath)) {
                    apiId = 10085;
                    apiMark = "query_audio";
                }
                break;
            case "browser":
            case "com.android.chrome.browser":
                apiId = 10093;
                apiMark = "query_bookmarks";
                break;
            case "telephony":
                if ("/siminfo".equals(uriPath)) {
                    apiId = 10067;
                    apiMark = "query_iccid";
                }
                break;
        }
        return new Pair<>(apiMark, apiId);
    }

    @Proxy("query")
    @TargetClass("android.content.ContentResolver")
    public Cursor query(
            final Uri uri,
            final String[] projection,
            final Bundle queryArgs,
            final CancellationSignal cancellationSignal) {

        PrivacyStrategy strategy = PrivacyStrategy.getInstance();

        Pair<String, Integer> pair = parseUriTarget(uri);
        int apiId = pair.getSecond();
        // 非定义api直接调用原方法
        if (apiId == 0) {
            // Unknown providers skip reporting entirely: no BehaviorReporter call and no event.
            return ((Cursor) me.ele.lancet.base.Origin.call());
        }
        // This value is replaced by the reporter's answer, so it matters only when
        // BehaviorReporter.report throws before returning.
        boolean alarmEnabled = strategy.isAlarmEnabled();
        int sceneState = SceneManager.getInstance().getScene();
        Cursor result = null;
        int pState = 0;
        // The label used in the event if the reporter fails before supplying one.
        String apiMark = "行为上报";
        boolean originCalled = false;
        boolean originReturned = false;
        try {
            // Returns (failType, (alarmEnabled, apiMark), substitute); the string names the return
            // type of the hooked method.
            Triple<Integer, Pair<Boolean, String>, Object> report = BehaviorReporter.report(apiId, sceneState, "android.database.Cursor");
            alarmEnabled = report.getSecond().getFirst();
            apiMark = report.getSecond().getSecond();
            int failType = report.getFirst();
            // A substitute result from the reporter is returned when failType is 0.
            if (report.getThird() != null) {
                result = (Cursor) report.getThird();
            }
            // A non-zero failType runs the real query and checks the cursor; only a valid
            // return, pState 1, is recorded in the frequency cache.
            if (failType != 0) {
                // originCalled is set before the call and originReturned after it, so the catch
                // below can tell whether a throwable came before the real query, from inside it,
                // or from the checks after it.
                originCalled = true;
                result = (Cursor) me.ele.lancet.base.Origin.call();
                originReturned = true;
                pState = ApiConfigLookup.INSTANCE.isValidReturn("android.database.Cursor", result);
                if (pState == 1) {
                    FrequencyCache.INSTANCE.recordCall(result, failType, apiId);
                }
            }
        } catch (SecurityException e) {
            // Permission failures reach the caller as they would from an unhooked query; the
            // finally block still sends the event.
            throw e;
        } catch (Throwable throwable) {
            HookLog.logError(throwable);
            // A failure before the real query falls back to running it, so the caller still gets
            // data. A throwable from the real query itself is rethrown unchanged. One raised after
            // it returned, from isValidReturn or recordCall, is only logged, and the real cursor
            // is returned.
            if (!originCalled) {
                result = (Cursor) me.ele.lancet.base.Origin.call();
            } else if (!originReturned && throwable instanceof RuntimeException) {
                throw (RuntimeException) throwable;
            } else if (!originReturned && throwable instanceof Error) {
                throw (Error) throwable;
            }
        } finally {
            // Runs even when the query threw. pState stays 0 unless the real query returned and
            // was checked. pair.getFirst() is the mark from parseUriTarget, and apiMark is the
            // reporter's label.
            if (alarmEnabled) {
                PrivacyEventReporter.report(
                        "ContentResolver",
                        pair.getFirst(),
                        apiId,
                        sceneState,
                        pState,
                        apiMark);
            }
        }
        // The caller receives null when failType is 0 and the reporter supplied no substitute.
        return result;


    }


    /**
     * Same flow as the Bundle overload above, for the selection-string form of query.
     */
    @Proxy("query")
    @TargetClass("android.content.ContentResolver")
    public final Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {

        Pair<String, Integer> pair = parseUriTarget(uri);
        PrivacyStrategy strategy = PrivacyStrategy.getInstance();
        int apiId = pair.getSecond();
        // 非定义api直接调用原方法
        if (apiId == 0) {
            return ((Cursor) me.ele.lancet.base.Origin.call());
        }
        boolean alarmEnabled = strategy.isAlarmEnabled();
        int sceneState = SceneManager.getInstance().getScene();
        Cursor result = null;
        int pState = 0;
        String apiMark = "行为上报";
        boolean originCalled = false;
        boolean originReturned = false;
        try {
            Triple<Integer, Pair<Boolean, String>, Object> report = BehaviorReporter.report(apiId, sceneState, "android.database.Cursor");
            alarmEnabled = report.getSecond().getFirst();
            apiMark = report.getSecond().getSecond();
            int failType = report.getFirst();
            if (report.getThird() != null) {
                result = (Cursor) report.getThird();
            }
            // As above, a substitute from the reporter survives only when failType is 0; otherwise
            // the real cursor replaces it.
            if (failType != 0) {
                originCalled = true;
                result = (Cursor) me.ele.lancet.base.Origin.call();
                originReturned = true;
                pState = ApiConfigLookup.INSTANCE.isValidReturn("android.database.Cursor", result);
                if (pState == 1) {
                    FrequencyCache.INSTANCE.recordCall(result, failType, apiId);
                }
            }
        } catch (SecurityException e) {
            throw e;
        } catch (Throwable throwable) {
            HookLog.logError(throwable);
            if (!originCalled) {
                result = (Cursor) me.ele.lancet.base.Origin.call();
            } else if (!originReturned && throwable instanceof RuntimeException) {
                throw (RuntimeException) throwable;
            } else if (!originReturned && throwable instanceof Error) {
                throw (Error) throwable;
            }
        } finally {
            if (alarmEnabled) {
                PrivacyEventReporter.report(
                        "ContentResolver",
                        pair.getFirst(),
                        apiId,
                        sceneState,
                        pState,
                        apiMark);
            }
        }
        return result;

    }

/**
 * Same flow again, for the selection-string form that also takes a CancellationSignal.
 */
@Proxy("query")
@TargetClass("android.content.ContentResolver")
public final Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder, CancellationSignal cancellationSignal)
    {
        Pair<String, Integer> pair = parseUriTarget(uri);
        PrivacyStrategy strategy = PrivacyStrategy.getInstance();
        int apiId = pair.getSecond();
        // 非定义api直接调用原方法
        if (apiId == 0) {
            return ((Cursor) me.ele.lancet.base.Origin.call());
        }
        boolean alarmEnabled = strategy.isAlarmEnabled();
        int sceneState = SceneManager.getInstance().getScene();
        Cursor result = null;
        int pState = 0;
        String apiMark = "行为上报";
        boolean originCalled = false;
        boolean originReturned = false;
        try {
            Triple<Integer, Pair<Boolean, String>, Object> report = BehaviorReporter.report(apiId, sceneState, "android.database.Cursor");
            alarmEnabled = report.getSecond().getFirst();
            apiMark = report.getSecond().getSecond();
            int failType = report.getFirst();
            if (report.getThird() != null) {
                result = (Cursor) report.getThird();
            }
            if (failType != 0) {
                originCalled = true;
                result = (Cursor) me.ele.lancet.base.Origin.call();
                originReturned = true;
                pState = ApiConfigLookup.INSTANCE.isValidReturn("android.database.Cursor", result);
                if (pState == 1) {
                    FrequencyCache.INSTANCE.recordCall(result, failType, apiId);
                }
            }
        } catch (SecurityException e) {
            throw e;
        } catch (Throwable throwable) {
            HookLog.logError(throwable);
            // Only a failure before the real query leads to running it here; failures from or
            // after it follow the same rules as in the first overload.
            if (!originCalled) {
                result = (Cursor) me.ele.lancet.base.Origin.call();
            } else if (!originReturned && throwable instanceof RuntimeException) {
                throw (RuntimeException) throwable;
            } else if (!originReturned && throwable instanceof Error) {
                throw (Error) throwable;
            }
        } finally {
            if (alarmEnabled) {
                PrivacyEventReporter.report(
                        "ContentResolver",
                        pair.getFirst(),
                        apiId,
                        sceneState,
                        pState,
                        apiMark);
            }
        }
        return result;


    }

}
