/*
 * Turns one intercepted API call into a PrivacyApiEvent and dispatches it as "pravicy_api_call".
 * It gathers scene context from SceneManager and SceneTracker, plus the settings version, into a
 * JSON state string. It attaches the caller's stack trace and tags the event with defaultRetType.
 */
package com.bytedance.privacy.toolkit.utils;

import com.bytedance.privacy.toolkit.PrivacyStrategy;
import com.bytedance.privacy.toolkit.bean.PrivacyApiEvent;
import com.bytedance.privacy.toolkit.event.EventDispatcher;
import com.bytedance.privacy.toolkit.scene.SceneManager;
import com.bytedance.privacy.toolkit.scene.SceneTracker;

import org.json.JSONException;
import org.json.JSONObject;

public class PrivacyEventReporter {

    public static void report(String className, String methodName, int ret, int lastState, int defaultRet, String defaultRetType) {
        try {
            JSONObject stateJSON = new JSONObject();
            stateJSON.put("class", className);
            stateJSON.put("method", methodName);
            stateJSON.put("apiInvokeStatus", defaultRet);
            if (lastState == 2) {
                stateJSON.put("lastScene", SceneManager.getInstance().getSavedScene());
            }
            stateJSON.put("topActivity", SceneTracker.getInstance().getCurrentScene());
            stateJSON.put("lastActivity", SceneTracker.getInstance().getPreviousActivity());
            stateJSON.put("activityStack",SceneTracker.getInstance().getActivityStack());
            // The settings version is left out while getSettingsModel returns null.
            if (PrivacyStrategy.getInstance().getSettingsModel() != null) {
                String settingsVersion = PrivacyStrategy.getInstance().getSettingsModel().getVersion();
                stateJSON.put("settingsVersion", settingsVersion);
            }

            // Only for this report type is the decision recorded, as ret and lastState joined by a
            // dash: ret 1 with lastState 2 gives "1-2".
            if("管控上报".equals(defaultRetType)) {
                stateJSON.put("rules",ret + "-"+lastState);
            }
            StackTraceElement[] stackTraceElements = Thread.currentThread().getStackTrace();
            StringBuffer stringBuffer = new StringBuffer();
            // The first three frames are skipped; on Android these are the VM stack walk,
            // Thread.getStackTrace and report itself, so the trace starts at the caller.
            int skip = 0;
            for (StackTraceElement element : stackTraceElements) {
                if (skip < 3) {
                    skip++;
                    continue;
                }
                // A separator goes before every frame but the first, so the text has no leading or
                // trailing newline.
                if (stringBuffer.length() > 0) {
                    stringBuffer.append(System.getProperty("line.separator"));
                }
                stringBuffer.append(element.toString());
            }

            PrivacyApiEvent bnmTLSApiEvent = new PrivacyApiEvent(defaultRetType, System.currentTimeMillis(), stateJSON.toString(), stringBuffer.toString(), lastState);
            EventDispatcher.INSTANCE.dispatchEvent("pravicy_api_call", bnmTLSApiEvent);
            HookLog.logDebug("PrivacyEvent: " + bnmTLSApiEvent);
        } catch (JSONException exception) {
            HookLog.logError(exception);
        }
    }
}
