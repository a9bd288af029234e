/*
 * Implements the host monitoring service by passing Flutter-side monitoring, crash and log-upload
 * calls on to host SDK classes. The constructor tags crash reports with Flutter engine and
 * framework details, and it registers the engine revision under three SDK ids. Each monitor*
 * method forwards its arguments unchanged to a b.a overload. reportDartError adds the page
 * category to the crash map before handing it to Npth. uploadLog flushes ALog on a pool thread,
 * then passes the log directory and time range to a.a.
 */
package com.bytedance.flutter.vessel.impl.monitor;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.bytedance.apm.a.e;
import com.bytedance.crash.Npth;
import com.bytedance.crash.g_2;
import com.bytedance.flutter.vessel.common.VesselRuntimeException;
import com.bytedance.flutter.vessel.host.api.monitor.IHostMonitorService;
import com.bytedance.flutter.vessel.monitor.detail.PageLaunchMonitor;
import com.bytedance.flutter.vessel.utils.FlutterHelper;
import com.bytedance.flutter.vessel.utils.FlutterVersion;
import com.bytedance.framwork.core.monitor.a;
import com.bytedance.framwork.core.monitor.b;
import com.bytedance.services.apm.api.EnsureManager;
import com.bytedance.transbridgefluimpl.util.Calls;
import com.ss.android.agilelogger.ALog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class HostMonitorImpl implements IHostMonitorService {

	private static final String TAG = "HostMonitorImpl";
	private static final String ALOG_CONFIG_ERROR = "Alog Configuration file exception";

	public HostMonitorImpl() {
		initializeFlutterInfoForMonitor();
	}

	/**
	 * Each flag is turned into the string "true" or "false" because the tag map passed to
	 * Npth.addTags holds only strings.
	 */
	private void initializeFlutterInfoForMonitor() {
		String engineVersion  = FlutterHelper.getEngineRevision();
		if (TextUtils.isEmpty(engineVersion)) {
			// TextUtils.isEmpty also covers null, so the revision registered below is never null
			// or empty.
			engineVersion = "unknown";
		}
		String isFlutterKernel = FlutterHelper.isDynamicEngine()? "true" : "false";
		String isPrecompiledEngine = FlutterHelper.isPrecompiledEngine() ? "true" : "false";
		String isFlutterDebuggable = FlutterHelper.isFlutterDebugModeEnable() ? "true" : "false";
		String channel = FlutterVersion.getFlutterChannel();
		String dartSdkVersion = FlutterVersion.getDartSdkVersion();
		String commitDate = FlutterVersion.getFrameworkCommitDate();
		String frameworkRevision = FlutterVersion.getFrameworkRevision();
		String frameworkVersion = FlutterVersion.getFrameworkVersion();

		Map<String, String> flutterInfo = new HashMap<>();
		flutterInfo.put("flutter_is_dynamic_engine", isFlutterKernel);
		flutterInfo.put("flutter_is_precompiled_engine", isPrecompiledEngine);
		flutterInfo.put("flutter_is_debug_mode", isFlutterDebuggable);
		flutterInfo.put("flutter_channel", channel);
		flutterInfo.put("flutter_dart_sdk_version", dartSdkVersion);
		flutterInfo.put("flutter_framework_commit_date", commitDate);
		flutterInfo.put("flutter_framework_revision", frameworkRevision);
		flutterInfo.put("flutter_framework_version", frameworkVersion);

		Npth.addTags(flutterInfo);
		// The same engine revision is registered under each of the three ids.
		Npth.registerSdk(2180, engineVersion);
		Npth.registerSdk(3523, engineVersion);
		Npth.registerSdk(4908, engineVersion);
	}

	@Override
	public void addTags(Map<? extends String, ? extends String> tags) {
		Npth.addTags(tags);
	}

	@Override
	public void ensureNotReachHere(final Throwable e, String message) {
		EnsureManager.ensureNotReachHere(e, message);
	}

	@Override
	public void monitorCommonLog(final String key, final JSONObject logJSON) {
		// Each monitor method passes its arguments through in the order received; which b.a
		// overload runs depends only on argument count and types.
		b.a(key, logJSON);
	}

	@Override
	public void monitorDuration(final String key, final JSONObject categoryJSON, final JSONObject metricJSON) {
		b.a(key, categoryJSON, metricJSON);
	}

	@Override
	public void monitorStatusRate(final String serviceName, final int status, JSONObject categoryJSON) {
		b.a(serviceName, status, categoryJSON);
	}

	@Override
	public void monitorEvent(final String key, final JSONObject categoryJSON, final JSONObject metricJSON, final JSONObject logJSON) {
		b.a(key, categoryJSON, metricJSON, logJSON);
	}

	@Override
	public void monitorStatusAndDuration(final String key, final int status, JSONObject metricJSON, JSONObject categoryJSON) {
		// metricJSON comes before categoryJSON here, the reverse of monitorDuration and
		// monitorEvent, and it is forwarded in that order.
		b.a(key, status, metricJSON, categoryJSON);
	}

	@Override
	public void reportDartError(String name, Map<String, String> crash, Map<String, String> dartCrashContext, final Calls.RCallBack<Boolean> callback) {
		// Any Throwable while looking up or attaching the category is swallowed, so the crash is
		// still reported below, just without flt_category.
		try{
			String unipPageName = null;
			if(crash != null){
				unipPageName = crash.get("flt_page_name");
			}
			// The page name comes from the crash's flt_page_name entry; when that is absent or
			// empty, PageLaunchMonitor.currentTopUniquePageName is used instead.
			JSONObject categoryJSON = PageLaunchMonitor.getCategory(TextUtils.isEmpty(unipPageName)? PageLaunchMonitor.currentTopUniquePageName : unipPageName);
			if(categoryJSON != null && categoryJSON.length() > 0){
				// The category is stored as its JSON string; a null or empty category object adds
				// nothing.
				crash.put("flt_category", categoryJSON.toString());
			}
		}catch (Throwable t){
		}
		// The boolean given to afterUpload is passed unchanged to callback.onResult.
		Npth.reportDartError(name, crash, dartCrashContext, new g_2() {
			@Override
			public void afterUpload(boolean upload) {
				callback.onResult(upload);
			}
		});
	}

    @Override
    public void uploadLog(String requestId, final int begin, final int end, final Calls.RCallBack<Boolean> callback) {
        // Both configuration checks run on the calling thread, so a missing ALog config or an
        // empty log directory throws VesselRuntimeException to the caller and never reaches the
        // callback.
        if (ALog.sConfig == null) {
            throw new VesselRuntimeException(ALOG_CONFIG_ERROR);
        }
        if (TextUtils.isEmpty(ALog.sConfig.getLogDirPath())) {
            throw new VesselRuntimeException(ALOG_CONFIG_ERROR);
        }
        // The rest runs on AsyncTask's shared pool, so callback methods are invoked on a pool
        // thread, not the caller's thread.
        AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                // flush, forceLogSharding and a one-second sleep all finish before a.a below is
                // called with the directory path.
                try {
                    ALog.flush();
                    ALog.forceLogSharding();
                    Thread.sleep(1000);
                } catch (Exception e) {
                    callback.onError(e);
                }

                // begin and end are divided by 1000 in integer arithmetic, so the remainder is
                // dropped; for example, 12345 becomes 12. The flushAlogDataToFile callback passed
                // here does nothing, because ALog.flush already ran above.
                a.a(ALog.sConfig.getLogDirPath(), begin / 1000, end / 1000, requestId, new e() {
                    @Override
                    public void flushAlogDataToFile() {
                    }
                });
                callback.onResult(true);
            }
        });
    }

	@Override
	public void monitorPerformance(String name, String values, JSONObject statusJson, JSONObject categoryJson, JSONObject extraJson) {
		b.a(name, values ,statusJson, categoryJson, extraJson);
	}

	@Override
	public void dynamicPackageLoadMonitor(String pluginName, int versionCode, long loadDuration, long timestamp, int loadType) {
		// putOpt skips a null value, so a null pluginName leaves plugin_name out of the record.
		// The status field is always 30000.
		JSONObject resultJson = new JSONObject();
		try {
			resultJson.putOpt("timestamp",timestamp);
			resultJson.putOpt("plugin_name",pluginName);
			resultJson.putOpt("version_code",versionCode);
			resultJson.putOpt("status", 30000);
			resultJson.putOpt("duration",loadDuration);

			resultJson.put("load_type",loadType);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// The record goes out through monitorCommonLog under the key flutter_plugin_monitor.
		monitorCommonLog("flutter_plugin_monitor", resultJson);
	}
}
