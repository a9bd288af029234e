/*
 * Builds analytics events for the pull and red badge flow as JSON parameter objects and reports
 * them through the alliance service. Each event method fills its own fields with the add helper,
 * which is not declared here and comes from AccountCache's hierarchy. It then passes the object to
 * onEventV3, which appends the A/B version fields, logs the event and sends it. Every caller here
 * passes isAdEvent as false. onPullRequestEvent works differently: it first fetches client
 * features asynchronously and sends its event only from that callback.
 */
package com.ss.android.pull.support.impl;

import android.text.TextUtils;

import com.bytedance.android.service.manager.PushServiceManager;
import com.bytedance.android.service.manager.push.client.intelligence.IFeatureCallBack;
import com.bytedance.common.account.helper.AccountLogHelper;
import com.bytedance.common.account.AccountCache;
import com.bytedance.common.context.PushContext;
import com.bytedance.common.model.CommonConfig;
import com.ss.android.pull.support.PullSupport;
import com.ss.android.pull.support.service.IPullEventService;
import com.ss.android.pull.utils.PullLogUtil;

import org.json.JSONObject;

public class PullEventServiceImpl extends AccountCache implements IPullEventService {
    private final String TAG="PullEventServiceImpl";

    @Override
    public void onRedBadgeNotShownEvent(int lastNotShownRedBadgeDayIntervalFromCur) {
        // Reported under the event name red_badge_show_failed, with the day interval as its only
        // field.
        JSONObject params=new JSONObject();
        add(
                params,
                "last_not_shown_red_badge_day_interval_from_cur",
                lastNotShownRedBadgeDayIntervalFromCur
        );
        onEventV3(false,"red_badge_show_failed",params);
    }

    @Override
    public void onEventV3(boolean isAdEvent, String eventName, JSONObject params) {
        // A null params is replaced so that callers may pass null. A non-null object is changed in
        // place, so the caller's object also ends up holding the version fields.
        if(
                params==null
        ){
            params=new JSONObject();
        }

        CommonConfig config = PushContext.getInstance().getConfigService().getConfig();
        AccountLogHelper accountLogHelper = config.accountLogHelper;
        // The libra version falls back to an empty string when there is no log helper, and the
        // isEmpty check below also turns a null return into an empty string.
        String libraVersion="";
        if(
                accountLogHelper!=null
        ){
            libraVersion=accountLogHelper.getLibraVersion();
        }
        add(params,"ab_version", PullSupport.getInstance().getPullSettingsService().getAbVersion());
        add(params,"ab_version_libra", TextUtils.isEmpty(libraVersion)?"":libraVersion);
        PullLogUtil.i(TAG,"[on event] event name is "+eventName+" params is "+params.toString());
        // The isAdEvent flag is passed through unchanged to the alliance service's HTTP event
        // call.
        PushServiceManager.get().getIAllianceService().onEventV3WithHttp(isAdEvent,eventName,params);
    }

    @Override
    public void onPullStartEvent(
            long pullId, long requestId, int sceneId, int isRequest, String reason, int isActive
    ) {

        // Sent as the pull_start event.
        JSONObject params=new JSONObject();
        add(params,"pull_id",pullId);
        add(params,"request_id",requestId);
        add(params,"is_request",isRequest);
        add(params,"reason",reason);
        add(params,"scene_id",sceneId);
        add(params,"is_active",isActive);
        onEventV3(false,"pull_start",params);
    }

    @Override
    public void onPullRequestEvent(
            long pullId, long requestId, String lastRequestTime, String expectCurRequestTime, long clientTime, int isForeground, int isActive, int sceneId, int triggerType, int apiStrategy
    ) {
        JSONObject params=new JSONObject();
        add(params,"pull_id",pullId);
        add(params,"request_id",requestId);
        add(params,"last_request_time",lastRequestTime);
        add(params,"expect_cur_request_time",expectCurRequestTime);
        add(params,"client_time",clientTime);
        add(params,"is_foreground",isForeground);
        add(params,"is_active",isActive);
        add(params,"scene_id",sceneId);
        add(params,"trigger_type",triggerType);
        add(params,"api_strategy",apiStrategy);
        // The event is sent from inside the feature callback, so it goes out only when the feature
        // service calls back. The params object is filled in after this method has returned.
        // client_feature is nested only when the callback delivers a non-null object.
        PushServiceManager.get().getPushExternalService().getClientFeatureService().getClientFeatureAsync(new IFeatureCallBack() {
            @Override
            public void onFeatureCallBack(JSONObject featureJson) {
                if(
                        featureJson!=null
                ){
                    add(params,"client_feature",featureJson);
                }
                onEventV3(false,"pull_request",params);
            }
        });
    }

    @Override
    public void onPullRequestResultEvent(
            long pullId, long requestId, String pullRequestTime, int isForeground, int isNotify, int resultCode, String resultMessage, int sceneId, int triggerType, int apiStrategy
    ) {

        JSONObject params=new JSONObject();
        add(params,"pull_id",pullId);
        add(params,"request_id",requestId);
        // Note the key mapping here: pullRequestTime is reported as last_request_time, isNotify as
        // is_active, and resultMessage as reason.
        add(params,"last_request_time",pullRequestTime);
        add(params,"is_foreground",isForeground);
        add(params,"is_active",isNotify);
        add(params,"result",resultCode);
        add(params,"reason",resultMessage);
        add(params,"scene_id",sceneId);
        add(params,"trigger_type",triggerType);
        add(params,"api_strategy",apiStrategy);
        onEventV3(false,"pull_request_result",params);
    }

    @Override
    public void onRedBadgeShowEvent(long pullId, long requestId, int isOpen, long ruleId, int badgeNumber, String showType, int isForeground, int isActive, int sceneId, int triggerType) {
        JSONObject params=new JSONObject();

        // Sent as the red_badge_show event.
        add(params,"red_badge_is_open",isOpen);
        add(params,"rule_id",ruleId);
        add(params,"pull_id",pullId);
        add(params,"request_id",requestId);
        add(params,"badge_number",badgeNumber);
        add(params,"show_type",showType);
        add(params,"is_foreground",isForeground);
        add(params,"is_active",isActive);
        add(params,"scene_id",sceneId);
        add(params,"trigger_type",triggerType);
        onEventV3(false,"red_badge_show",params);
    }
}
