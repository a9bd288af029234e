/*
 * Assembles and sends the pull compose request. doRequest builds query parameters from the common
 * parameters, the pull configuration and the settings, posts a JSON body that holds a red badge
 * section, and passes either the raw response or the error to the supplied AccountManager.
 * getRedBadgeRequestBody produces that section. It starts from the red badge external service's
 * body and adds the last day's show history, the strategy for the scene and the show time values
 * from settings. Both methods read the PushContext, PullSupport and PushServiceManager singletons,
 * so these must be set up before use.
 */
package com.ss.android.pull.support.impl;

import android.app.Application;
import android.text.TextUtils;
import android.util.Pair;

import com.bytedance.android.service.manager.PushServiceManager;
import com.bytedance.android.service.manager.pull.PullConfiguration;
import com.bytedance.common.account.helper.AccountManager;
import com.bytedance.common.context.network.HttpClient;
import com.bytedance.common.context.PushContext;
import com.bytedance.common.utility.CommonHttpException;
import com.bytedance.common.utility.NetworkClient;
import com.bytedance.common.model.CommonConfig;
import com.bytedance.common.model.ErrorInfo;
import com.ss.android.message.util.ToolUtils;
import com.ss.android.pull.model.PullBody;
import com.ss.android.pull.model.RedBadgeTimeParam;
import com.ss.android.pull.support.PullSupport;
import com.ss.android.pull.support.service.IPullRequestService;
import com.ss.android.pull.utils.PullLogUtil;
import com.ss.android.pull.utils.PullUtil;
import com.ss.android.pushmanager.ApiConstants;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class PullRequestServiceImpl implements IPullRequestService {
    private final String TAG="PullRequestServiceImpl";

    @Override
    public JSONObject getRedBadgeRequestBody(int sceneId,boolean needActiveBadgeShow) {

        JSONObject redBadgeRequestBody;
        try {
            Application application = PushContext.getInstance().getConfigService().getConfig().application;
            redBadgeRequestBody=PushServiceManager.get().getIRedBadgeExternalService().getRedBadgeRequestBody(
                    application
                    ,needActiveBadgeShow
            );
            // A null body from the external service is replaced so that the fields below can still
            // be added.
            if(
                    redBadgeRequestBody==null
            ){
                redBadgeRequestBody=new JSONObject();
            }

            PullLogUtil.i(TAG,"redBadgeRequestBody from RedBadgeExternalService is "+redBadgeRequestBody.toString());

            List<Long> redBadgeShowHistoryList= PushServiceManager.get().getIRedBadgeExternalService().getRedBadgeShowHistoryList(application);
            JSONArray redBadgeShowHistoryJsonArray=new JSONArray();
            // Only show times from the last 86400000 ms (24 hours) are kept. Example with now at
            // 100,000,000: an entry at 20,000,000 has a difference of 80,000,000 and is kept,
            // while one at 10,000,000 has 90,000,000 and is dropped. A future timestamp gives a
            // negative difference and is kept.
            for (Long redBadgeShowItemTime:redBadgeShowHistoryList
                 ) {
                if(
                        System.currentTimeMillis()-redBadgeShowItemTime
                        <= 86400000

                ){
                    redBadgeShowHistoryJsonArray.put(redBadgeShowItemTime);
                }
            }

            redBadgeRequestBody.put("red_badge_show_time_daily",redBadgeShowHistoryJsonArray);
            redBadgeRequestBody.put(
                    "pull_strategy",
                    PullSupport.getInstance().getPullSettingsService().getRedBadgeStrategy(sceneId)
            );
            RedBadgeTimeParam redBadgeTimeParam = PullSupport.getInstance().getPullSettingsService().getRedBadgeTimeParam();
            PullLogUtil.i(TAG,"redBadgeTimeParam is "+redBadgeTimeParam.toString());
            redBadgeRequestBody.put("badge_show_times", redBadgeTimeParam.getBadgeShowTimes());
            // Any existing last_time_paras object from the external service is kept, and only its
            // badge field is set or overwritten; the same happens for last_last_time_paras below.
            JSONObject lastTimeParams = redBadgeRequestBody.optJSONObject("last_time_paras");
            if(lastTimeParams==null){
                lastTimeParams=new JSONObject();
            }
            lastTimeParams.put("badge",redBadgeTimeParam.getLastRedBadgeShowTime());
            redBadgeRequestBody.put("last_time_paras", lastTimeParams);

            JSONObject lastLastTimeParams = redBadgeRequestBody.optJSONObject("last_last_time_paras");
            if(lastLastTimeParams==null){
                lastLastTimeParams=new JSONObject();
            }
            lastLastTimeParams.put("badge",redBadgeTimeParam.getLastLastRedBadgeShowTime());
            redBadgeRequestBody.put("last_last_time_paras", lastLastTimeParams);


        }catch (Throwable throwable){
            // A failure anywhere above returns a new empty object and drops the fields already
            // filled, so callers always get a non-null body.
            redBadgeRequestBody =new JSONObject();
        }
        return redBadgeRequestBody;
    }


    @Override
    public void doRequest(
            long pullId, boolean isBackground,int apiStrategy, AccountManager<PullBody> accountManager
    ) {
        // The returned map is changed in place with the pull-specific keys below and then appended
        // to the request URL.
        Map<String, String> commonParas = PushContext.getInstance().getCommonParamsService().getCommonParams();
        PullConfiguration pullConfiguration = PullSupport.getInstance().getPullService().getPullConfiguration();
        commonParas.put("scene_id",String.valueOf(pullConfiguration.getSceneId()));
        commonParas.put("pull_aid_and_dids",pullConfiguration.getPullAidAndDids());
        String did = pullConfiguration.getDid();
        // device_id is set only when the configuration has a non-empty id; otherwise the common
        // parameters' value, if any, is left as it is.
        if(
                !TextUtils.isEmpty(did)
        ){
            commonParas.put("device_id",did);
        }
        commonParas.put("api_strategy",String.valueOf(apiStrategy));
        commonParas.put("red_badge_strategy",PullSupport.getInstance().getPullSettingsService().getRedBadgeStrategy(pullConfiguration.getSceneId()));
        // The pull_id query parameter comes from the pull service. The pullId argument is used
        // only in the PullBody handed to onSuccess.
        commonParas.put("pull_id",String.valueOf(PullSupport.getInstance().getPullService().getPullId()));
        commonParas.put("is_background",String.valueOf(PullUtil.fromBoolToInt(isBackground)));
        CommonConfig commonConfig = PushContext.getInstance().getConfigService().getConfig();
        // In config debug mode, is_background is forced to 1, overriding the value set just above,
        // so this block must stay after that put.
        if(
                commonConfig.isDebugMode
        ){
            commonParas.put("debug_mode","true");
            commonParas.put("is_background","1");
        }
        // The process-level debug flag sets only debug_mode and leaves is_background as computed.
        if(
               ToolUtils.isDebugModeFromProc()
        ){
            commonParas.put("debug_mode","true");
        }
        String requestUrl = ApiConstants.i(
                "/cloudpush/pull_compose_data/"
        );
        NetworkClient.RequestOptions requestOptions=new NetworkClient.RequestOptions();
        // The common parameters are already in the URL through addUrlParam, and addCommonParams is
        // switched off on the options given to the post.
        requestOptions.addCommonParams=false;
        String requestUrlWithCommonParams= ToolUtils.addUrlParam(requestUrl,commonParas);
        try {
            JSONObject requestJson = new JSONObject();
            // Active badge display is requested only when the current process is not the worker
            // process.
            requestJson.put(
                    "red_badge",
                    getRedBadgeRequestBody(
                            pullConfiguration.getSceneId()
                    ,!PushServiceManager.get().getPushExternalService().curIsWorkerProcess(commonConfig.application)
                    )
            );
            List<Pair<String,String>> postValues=new ArrayList<>();
            // The JSON body, which has the red_badge section as its only key, is sent as one form
            // field named data.
            postValues.add(new Pair<String,String>("data",requestJson.toString()));
            // The request is recorded with the monitor before the post, so failed posts are
            // counted too.
            PushContext.getInstance().getMonitorService().monitorRequest("post_compose", apiStrategy,pullConfiguration.getSceneId());
            String result=HttpClient.getInstance().post(
                    requestUrlWithCommonParams,
                    postValues,
                    ToolUtils.addNetworkTagToHeader(null),
                    requestOptions
            );
            // The raw response string is wrapped with the pullId argument. Because onSuccess is
            // called inside the try, an exception it throws is also caught below and reported
            // through onFailed.
            accountManager.onSuccess(new PullBody(result,pullId));
        }catch (Throwable throwable){
            // Failures that are not HTTP errors report -100 as the response code, and a
            // CommonHttpException reports its own HTTP response code. The ErrorInfo code is -1 in
            // both cases.
            int errorCode=-100;
            if(
                    throwable instanceof CommonHttpException
            ){
                errorCode=((CommonHttpException) throwable).getResponseCode();
            }
            String errorMessage=throwable.getMessage();
            accountManager.onFailed(
                    new ErrorInfo()
                    .setCode(-1)
                    .setResponseCode(errorCode)
                    .setMessage(errorMessage)
            );
            PullLogUtil.e(TAG,"request pull failed, error is  "+errorMessage);
        }
    }
}
