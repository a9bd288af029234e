/*
 * Gates local push requests on the client-intelligence high-CTR signal, and when a request is
 * refused it polls that signal on a handler until the signal is high or a retry limit is passed,
 * then requests the local push itself. allowRequestLocalPush answers the caller and, on the first
 * refusal, schedules a delayed message. handleMessage routes that message to
 * checkClientStatusForLocalPush, which either triggers the request and resets the counter or
 * schedules the next poll. The try counter is the shared state: zero means no poll round is
 * running, and a positive value means one is pending.
 */
package com.ss.android.pull.support.impl;

import android.os.Handler;
import android.os.Message;

import com.bytedance.android.service.manager.PushServiceManager;
import com.bytedance.android.service.manager.push.client.intelligence.IClientIntelligenceService;
import com.bytedance.push.settings.pull.model.LocalPushClientIntelligenceSettingsModel;
import com.ss.android.message.PushThreadHandlerManager;
import com.ss.android.pull.support.PullSupport;
import com.ss.android.pull.support.service.IClientIntelligenceLocalPushService;
import com.ss.android.pull.utils.PullLogUtil;

public class ClientIntelligenceLocalPushServiceImpl implements Handler.Callback,
        IClientIntelligenceLocalPushService {
    private final String TAG="ClientIntelligenceLocalPushServiceImpl";
    /**
     * Message code for the delayed status check; handleMessage reports any other what value as
     * unhandled by returning false.
     */
    private final int MSG_WHAT_CHECK_CLIENT_STATUS_FOR_LOCAL_PUSH=2091561;
    private LocalPushClientIntelligenceSettingsModel mLocalPushClientIntelligenceSettingsModel;
    private IClientIntelligenceService mIClientIntelligenceService;
    /**
     * The handler is created with this object as its callback, so the delayed check messages
     * arrive in handleMessage.
     */
    private Handler mHandler;
    /**
     * Number of status checks started in the current poll round; only
     * checkClientStatusForLocalPush sets it back to 0, right after it requests the local push.
     */
    private int mHasTryCheckClientStatusTimes;

    public ClientIntelligenceLocalPushServiceImpl() {
        // Settings and services are looked up once here, so PullSupport and PushServiceManager
        // must be ready before this constructor runs.
        mLocalPushClientIntelligenceSettingsModel
                = PullSupport.getInstance().getPullSettingsService().getLocalPushClientIntelligenceSettingsModel();
        mIClientIntelligenceService = PushServiceManager.get().getPushExternalService().getClientIntelligenceService();
        mHandler = PushThreadHandlerManager.inst().getHandler(this);

    }

    @Override
    public boolean allowRequestLocalPush() {

        boolean allowRequestLocalPush=false;
        // With the feature off, the answer is always true and the counter and handler are left
        // untouched.
        if(
                !mLocalPushClientIntelligenceSettingsModel.enableClientIntelligenceLocalPush
        ){
            //未开启客户端智能本地推送能力，不需要判断，直接允许拉取
            PullLogUtil.i(TAG,"allow request local push because enableClientIntelligenceLocalPush is false");
            allowRequestLocalPush=true;
        }else {
           //开启了客户端智能拉取能力了，去判断当前客户端状态，以及要不要再次检查
            if( mIClientIntelligenceService.curIsHighCtr()){
                //当前是高点击，直接允许拉取
                PullLogUtil.i(TAG,"allow request local push because cur is High Ctr");
                allowRequestLocalPush=true;
            }else{
                // A positive counter means a poll round is already pending, so this call refuses
                // without scheduling another check; that pending round will request the local push
                // itself.
                if(
                        mHasTryCheckClientStatusTimes>0
                ){
                    //当前不是高点击，但是mHasTryCheckClientStatusTimes大于0，说明已经判断过一次了
                    //那么这次就再也不轮询了，直接告诉调用者不允许拉取
                    PullLogUtil.i(TAG,"not allow request local push because cur is not  High Ctr,and not check client status because mHasTryCheckClientStatusTimes is " +
                            "  "+mHasTryCheckClientStatusTimes);
                    allowRequestLocalPush=false;
                }else{
                    //当前不是高点击，但是mHasTryCheckClientStatusTimes等于0，说明还没有判断过
                    //那么延迟检查是否允许拉取
                    mHasTryCheckClientStatusTimes++;
                    PullLogUtil.i(TAG,"not allow request local push because cur is not  High Ctr, check client status after "+
                            mLocalPushClientIntelligenceSettingsModel.checkIntervalMillis+" mill");
                    allowRequestLocalPush=false;
                    //启动定时任务去检查当前是否允许拉取
                    mHandler.removeMessages(MSG_WHAT_CHECK_CLIENT_STATUS_FOR_LOCAL_PUSH);
                    mHandler.sendEmptyMessageDelayed(MSG_WHAT_CHECK_CLIENT_STATUS_FOR_LOCAL_PUSH,
                            mLocalPushClientIntelligenceSettingsModel.checkIntervalMillis);

                }
            }
        }
        return  allowRequestLocalPush;
    }

    /**
     * Example with maxTryPullTimes 2 and the signal staying low: the checks at counter 1 and 2
     * fail the test 1>2 and 2>2 and bump the counter, and the third check, at counter 3, passes
     * 3>2 and requests the push. A round therefore makes maxTryPullTimes+1 checks, spaced
     * checkIntervalMillis apart.
     */
    private void checkClientStatusForLocalPush(){
        if(
                mIClientIntelligenceService.curIsHighCtr()
        ){
            //是高点击，去拉取判断
            PullLogUtil.i(TAG,"start request local push because cur is High Ctr");
            PullSupport.getInstance().getPullService().requestLocalPush();
            // Resetting to 0 closes the round, so the next allowRequestLocalPush call may start a
            // fresh one.
            mHasTryCheckClientStatusTimes=0;
        }else{
            if(
                    mHasTryCheckClientStatusTimes>mLocalPushClientIntelligenceSettingsModel.maxTryPullTimes
            ){
                //当前不是高点击，但是已经到达mHasTryCheckClientStatusTimes的最大值，也去拉取判断
                PullLogUtil.i(TAG,"failed request local push with client intelligence because " +
                                  "mHasTryCheckClientStatusTimes is to max:" +
                                "mHasTryCheckClientStatusTimes is "+mHasTryCheckClientStatusTimes+" maxTryPullTimes is "+mLocalPushClientIntelligenceSettingsModel.maxTryPullTimes+" request local push now");
                // Once the limit is exceeded, the push is requested even though the signal is
                // still not high CTR.
                PullSupport.getInstance().getPullService().requestLocalPush();
                mHasTryCheckClientStatusTimes=0;
            }else{
                //当前不是高点击，并且没有到达最大值，就再来一次轮询
                mHasTryCheckClientStatusTimes++;
                PullLogUtil.i(TAG,"not allow request local push because cur is not High Ctr and " +
                        "mHasTryCheckClientStatusTimes is not to maxTryPullTimes, check client status after "+
                        mLocalPushClientIntelligenceSettingsModel.checkIntervalMillis+" mill");
                mHandler.removeMessages(MSG_WHAT_CHECK_CLIENT_STATUS_FOR_LOCAL_PUSH);
                mHandler.sendEmptyMessageDelayed(MSG_WHAT_CHECK_CLIENT_STATUS_FOR_LOCAL_PUSH,
                        mLocalPushClientIntelligenceSettingsModel.checkIntervalMillis);

            }
        }
    }
    @Override
    public boolean handleMessage(Message msg) {
        boolean hasHandle=false;
        if( msg.what==MSG_WHAT_CHECK_CLIENT_STATUS_FOR_LOCAL_PUSH){
            checkClientStatusForLocalPush();
            hasHandle=true;
        }
        return hasHandle;
    }
}
