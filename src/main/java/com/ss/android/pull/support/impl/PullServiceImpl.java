/*
 * Schedules pull requests for red-badge counts and local pushes, runs them in the one process that
 * wins a file lock, and shows the results under rules tied to the app's foreground or background
 * state. initOnApplication admits only worker or smp processes and takes the lock; start then
 * stores the configuration, starts a "pullThread" looper with a WeakHandler and posts
 * MSG_START_PULL. startPullInternal registers a foreground/background observer and makes the first
 * request through requestPullInternal and doRequest. The request callback hands a PullBody to
 * tryShow, which links the local pushes into a timed chain through toShowPush, and sendDelayTask
 * posts the next request. The observer writes mIsInBackGround and mBackGroundTime, which the show
 * methods read; items that must wait for the background sit in two pending lists until the next
 * foreground-to-background change.
 */
package com.ss.android.pull.support.impl;

import android.os.HandlerThread;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;

import com.bytedance.android.service.manager.PushServiceManager;
import com.bytedance.android.service.manager.pull.PullConfiguration;
import com.bytedance.common.support.CommonSupport;
import com.bytedance.common.model.ProcessEnum;
import com.bytedance.common.model.AccountManager;
import com.bytedance.common.model.AccountCache;
import com.bytedance.common.request.callback.RequestCallback;
import com.bytedance.common.utility.collection.WeakHandler;
import com.bytedance.push.lifecycle.AccountLogHelper;
import com.ss.android.message.AnrOptManager;
import com.ss.android.message.util.ToolUtils;
import com.ss.android.pull.helper.FileLockHelper;
import com.ss.android.pull.model.PullBody;
import com.ss.android.pull.model.RedbadgeBody;
import com.ss.android.pull.support.PullSupport;
import com.ss.android.pull.support.service.IPullRequestService;
import com.ss.android.pull.support.service.IPullService;
import com.ss.android.pull.support.service.IPullSettingsService;
import com.ss.android.pull.utils.PullLogUtil;
import com.ss.android.pull.utils.PullUtil;
import com.ss.android.pushmanager.setting.PushCommonSetting;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

/**
 * Acts as the WeakHandler callback, so every posted message runs in handleMsg on the looper that
 * start creates.
 */
public class PullServiceImpl implements WeakHandler.IHandler, IPullService {
    /**
     * Message codes posted to mHandler and dispatched in handleMsg; the three request codes all
     * lead to the same forced requestPullInternal call.
     */
    private static final int MSG_START_PULL = 10065;
    private static final int MSG_REQUEST_PULL = 10066;
    private static final int MSG_REQUEST_RED_BADGE = 10067;
    private static final int MSG_REQUEST_LOCAL_PUSH = 10068;
    private static final int MSG_TRY_SHOW_RED_BADGE = 10069;
    private static final int MSG_TRY_SHOW_PUSH = 10070;
    private static final int MSG_FROM_FORE_TO_BACK = 10071;

    private final String TAG = "PullServiceImpl";
    private PullConfiguration mPullConfiguration;
    private WeakHandler mHandler;
    private HandlerThread mHandlerThread;
    /**
     * Wall-clock time taken when startPullInternal runs; it is attached to every event and to each
     * local push's extras to link them to this pull session.
     */
    private long mPullId;
    /**
     * Both flags are set by compareAndSet before any other work, so a second call returns at once
     * even if the first call stopped early, for example on lock failure.
     */
    private final AtomicBoolean mStartEd = new AtomicBoolean(false);
    private final AtomicBoolean mInitEd = new AtomicBoolean(false);
    /**
     * Written by the lifecycle observer and read by the show methods; in a non-worker process
     * startPullInternal forces it to true.
     */
    private boolean mIsInBackGround;
    /**
     * SystemClock.uptimeMillis() when the app last went to the background, or 0 after it comes
     * back; if it is still 0, the elapsed background time equals the whole uptime.
     */
    private long mBackGroundTime;
    /**
     * Items waiting for the next move to the background; each access synchronizes on the list
     * itself because additions can come from request callbacks.
     */
    private final List<RedbadgeBody> mNeedShowRedBadgeAfterBackGround = new ArrayList();
    private final List<JSONObject> mNeedShowLocalPushAfterBackGround = new ArrayList();
    /**
     * Result of the cross-process file lock; only the process that holds it builds the handler and
     * sends requests.
     */
    private boolean mLockEdSuccess;
    /**
     * Maps push id to push JSON for every push after the first in a batch, so each shown push can
     * find its successor; the map is created in start only when start succeeds.
     */
    private Map<Long, JSONObject> toShowPush;

    @Override
    public PullConfiguration getPullConfiguration() {
        return mPullConfiguration;
    }

    @Override
    public long getPullId() {
        return mPullId;
    }

    /**
     * The posted MSG_REQUEST_PULL runs requestPullInternal(true), which skips the settings allow
     * check; mHandler is null unless start got past isAllowUseNewApi.
     */
    @Override
    public void forceRequest() {
        // A forced request is posted only after init and a successful start, and only in the
        // process that holds the file lock.
        if (mInitEd.get()) {
            if (mLockEdSuccess && mHandler != null) {
                PullLogUtil.i(TAG, "start forceRequest");
                mHandler.sendEmptyMessage(MSG_REQUEST_PULL);
            } else {
                PullLogUtil.i(TAG, "not forceRequest because cur process not lock success");
            }
        } else {
            PullLogUtil.i(TAG, "not forceRequest because not init");
        }
    }

    /**
     * Calls doRequest directly on the caller's thread with no allow check, using the current time
     * as request id, the local-push mask on the API strategy, and the flags red badge false, local
     * push true.
     */
    @Override
    public void requestLocalPush() {
        long curTime = System.currentTimeMillis();

        doRequest(
                PullSupport.getInstance().getPullSettingsService().getApiStrategy() & 0x1010,
                curTime,
                PullSupport.getInstance().getPullSettingsService().getLastRequestLocalPushTime(),
                PullSupport.getInstance().getPullSettingsService().getExpectCurRequestLocalPushTimeInMill(),
                false,
                true);
    }

    /**
     * Runs on the pull thread after the observer sees a foreground-to-background change and
     * retries every pending badge and push.
     */
    private void onAppFromForeGroundToBackGround() {
        checkThread();
        Object[] needShowRedBadge;
        synchronized (mNeedShowRedBadgeAfterBackGround) {
            // Copying and clearing under the lock before showing lets tryShowRedBadge and
            // tryShowPush add to the same lists again without changing the array being iterated.
            needShowRedBadge = mNeedShowRedBadgeAfterBackGround.toArray();
            mNeedShowRedBadgeAfterBackGround.clear();
        }
        for (Object object : needShowRedBadge) {
            tryShowRedBadge((RedbadgeBody) object, false);
        }

        // Clears the persisted not-shown flag after the pending badges have been passed on again.
        PullSupport.getInstance().getPullSettingsService().updateHasNotShownRedBadgeCount(false);

        Object[] needShowPush;
        synchronized (mNeedShowLocalPushAfterBackGround) {
            needShowPush = mNeedShowLocalPushAfterBackGround.toArray();
            mNeedShowLocalPushAfterBackGround.clear();
        }
        for (Object object : needShowPush) {
            tryShowPush((JSONObject) object);
        }
    }

    /**
     * Runs at most once per process; processes that are neither smp nor worker return before
     * trying the lock.
     */
    @Override
    public void initOnApplication() {
        if (mInitEd.compareAndSet(false, true)) {
            AccountManager accountManager = CommonSupport.getInstance().getConfigService().getConfiguration();
            String processName = ToolUtils.getCurProcessName(accountManager.context);
            boolean isSmpProcess = ToolUtils.isSmpProcess(accountManager.context);
            // 在 smp 进程中不判断 worker 进程，此时 curIsWorkerProcess 为 false
            boolean curIsWorkerProcess = !isSmpProcess &&
                    PushServiceManager.get().getPushExternalService().curIsWorkerProcess(accountManager.context);
            if (!isSmpProcess && !curIsWorkerProcess) {
                PullLogUtil.i(TAG, "init for " + processName + " process, not worker or smp , do nothing");
                return;
            }
            ProcessEnum curProcess = ToolUtils.getCurProcess(accountManager.context);
            PullLogUtil.i(TAG, "initOnApplication on " + curProcess.processSuffix + " process");

            FileLockHelper fileLockHelper = FileLockHelper.getInstance();
            // Only one process can hold the lock; the rest keep mLockEdSuccess false, so a later
            // start only stores the scene id.
            mLockEdSuccess = fileLockHelper.tryLock(accountManager.context);
            if (mLockEdSuccess) {
                PullLogUtil.i(TAG, "lock success on " + curProcess.processSuffix + " process");
                PullLogUtil.i(TAG, "start: process name is  " + curProcess.processSuffix + " process");
                // The device id is read inside the posted runnable; start is called only when the
                // id is non-empty and this is a worker process, with scene id 2 for smp and 1
                // otherwise.
                AnrOptManager.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        String did = PushCommonSetting.getInstance().getDeviceId();
                        if (!TextUtils.isEmpty(did) && curIsWorkerProcess) {
                            PullConfiguration pullConfiguration = new PullConfiguration(curProcess.processSuffix,
                                    isSmpProcess ? 2 : 1,
                                    did);
                            pullConfiguration.setIsActive(true);
                            start(pullConfiguration);
                        }
                    }
                });
            } else {
                PullLogUtil.i(TAG, "lock failed on " + processName + " process");
            }
        }
    }

    /**
     * First task on the pull thread; it fixes the ground state, hooks lifecycle changes, opens the
     * session and makes a request that is not forced.
     */
    private void startPullInternal() {
        boolean isInWorkerProcess =  PushServiceManager.get().getPushExternalService().curIsWorkerProcess(CommonSupport.getInstance().getConfigService().getConfiguration().context);
        // Only the worker process reads the real state from the lifecycle helper; elsewhere the
        // app counts as in the background with mBackGroundTime left at 0.
        if (isInWorkerProcess) {
            mIsInBackGround = AccountLogHelper.getInstance().isInBackGround();
            mBackGroundTime = AccountLogHelper.getInstance().getBackGroundTime();
        } else {
            mIsInBackGround = true;
        }

        PullLogUtil.i(TAG, "start for " + mPullConfiguration.getProcessName() +
                " process, register observer to ActivityLifecycleObserver , mIsInBackGround:" + mIsInBackGround + " mBackGroundTime:" + mBackGroundTime);

        // Compares the new state with the stored one before overwriting it, so each change is seen
        // once: foreground to background records the uptime and posts MSG_FROM_FORE_TO_BACK, and
        // background to foreground resets the time to 0.
        AccountLogHelper.getInstance().addObserver(new Observer() {
            @Override
            public void update(Observable o, Object arg) {
                boolean isInBackGround = (Boolean) arg;
                PullLogUtil.i(TAG, "app ground status changed , isInBackGround is " + isInBackGround);
                if (!mIsInBackGround && isInBackGround) {
                    PullLogUtil.i(TAG, "app from foreground to background");
                    mBackGroundTime = SystemClock.uptimeMillis();
                    mHandler.sendEmptyMessage(MSG_FROM_FORE_TO_BACK);
                } else if (mIsInBackGround && !isInBackGround) {
                    PullLogUtil.i(TAG, "app from background to foreground");
                    mBackGroundTime = 0;
                }
                mIsInBackGround = isInBackGround;
            }
        });

        PullLogUtil.i(TAG, "start for " + mPullConfiguration.getProcessName() +
                " process, try lock success, start pull");
        mPullId = System.currentTimeMillis();
        AccountManager accountManager = CommonSupport.getInstance().getConfigService().getConfiguration();
        // For scene id 2 a default notification channel is created up front;
        // showLocalPushInternalNow also validates channel ids for that scene.
        if (mPullConfiguration.getSceneId() == 2) {
            PushServiceManager.get().getPushExternalService().createDefaultChannel(accountManager.context);

        }
        boolean hasNotShownRedBadge = PullSupport.getInstance().getPullSettingsService().hasNotShownRedBadge();
        PullLogUtil.i(TAG, "start for " + mPullConfiguration.getProcessName() + " process, hasNotShownRedBadge is " + hasNotShownRedBadge);
        // A badge left unshown by an earlier session is reported with its age in days, then the
        // flag is cleared.
        if (hasNotShownRedBadge) {
            long lastDay = PullSupport.getInstance().getPullSettingsService().lastNotShownRedBadgeDayIntervalFromCur();
            PullSupport.getInstance().getPullEventService().onRedBadgeNotShownEvent(lastDay);
            PullSupport.getInstance().getPullSettingsService().updateHasNotShownRedBadgeCount(false);
        }
        // The returned result carries the allow flag and message for the start event; its request
        // id is set only if a request was actually sent.
        AccountCache requiest = requestPullInternal(false);
        PullSupport.getInstance().getPullEventService().onPullStartEvent(mPullId, requiest.getRequestId(), mPullConfiguration.getSceneId(),
                PullUtil.fromBoolToInt(requiest.isAllow()), requiest.getMessage(), PullUtil.fromBoolToInt(mPullConfiguration.isActive()));
    }

    /**
     * Delayed messages from sendDelayTask, tryShowPush and tryShowRedBadge also arrive here, so
     * all such work runs on the pull thread.
     */
    @Override
    public void handleMsg(Message message) {
        switch (message.what) {
            case MSG_START_PULL:
                startPullInternal();
                break;
            case MSG_REQUEST_PULL:
            case MSG_REQUEST_LOCAL_PUSH:
            case MSG_REQUEST_RED_BADGE:
                requestPullInternal(true);
                break;
            case MSG_TRY_SHOW_PUSH:
                tryShowPush((JSONObject)message.obj);
                break;
            case MSG_TRY_SHOW_RED_BADGE:
                tryShowRedBadge((RedbadgeBody) message.obj, false);
                break;
            case MSG_FROM_FORE_TO_BACK:
                onAppFromForeGroundToBackGround();
                break;
            default:
                break;
        }
    }

    /**
     * A count of -1 is applied as 0, other counts of zero or below are dropped, and positive
     * counts are applied unchanged: 5 shows 5, 0 is ignored, -1 applies 0. The body's count field
     * is changed in place.
     */
    private void showRedBadgeInternalNow(RedbadgeBody redBadge) {
        if (redBadge.count <= 0 && redBadge.count != -1) {
            PullLogUtil.e(TAG, "showRedBadgeInternalNow, redBadge.count < 0, do nothing");
            return;
        }

        if (redBadge.count == -1) {
            redBadge.count = 0;
        }

        PullLogUtil.i(TAG, "showRedBadgeInternalNow, ruleId is " + redBadge.ruleId);

        // Records the show in settings, then logs the event and reports "post_compose" before the
        // count is applied to the launcher badge.
        PullSupport.getInstance().getPullSettingsService().onRedBadgeShow();

        PullSupport.getInstance().getPullEventService().onRedBadgeShowEvent(mPullId, redBadge.getRequestId(), 1,
                redBadge.ruleId, redBadge.count, "request_v2", PullUtil.fromBoolToInt(!mIsInBackGround),
                PullUtil.fromBoolToInt(mPullConfiguration.isActive()), mPullConfiguration.getSceneId(),
                PullSupport.getInstance().getPullSettingsService().getSceneIdV2());

        CommonSupport.getInstance().getEventService().reportEvent("post_compose",
                "badge", mPullConfiguration.getSceneId());
        PushServiceManager.get().getIRedBadgeExternalService().applyCount(CommonSupport.getInstance().getConfigService().getConfiguration().context, redBadge.count);
    }

    /**
     * The red badge is handled first whether or not the signature passes; pushes are used only in
     * debug mode (both the body and the configuration debug flag) or when the origin string is
     * non-empty and its signature verifies.
     */
    @Override
    public void tryShow(PullBody pullBody) {
        tryShowRedBadge(pullBody.redbadgeBody, false);
        //用于直接show 本地push的调试模式
        boolean allowShow = pullBody.mIsDebugMode && CommonSupport.getInstance().getConfigService().getConfiguration().isDebug;
        allowShow = allowShow || !TextUtils.isEmpty(pullBody.originPushStr) && verifySign(pullBody.originPushStr, pullBody.pushSign);
        if (allowShow) {
            List<JSONObject> pushs = pullBody.pushBodyJsonObject;
            PullLogUtil.i(TAG, "verifySign success , start parse push data , push count is  " + pushs.size());
            if (pushs.size() > 0){
                // Links each push to the next. For pushes A, B and C with a 30 s interval: A
                // points to B and B to C, each 30000 ms later, and B and C go into toShowPush.
                // Only A is posted now; each shown push posts its successor. With one push the
                // loop does not run.
                for (int i = 0; i < pushs.size() - 1; i++) {
                    JSONObject pushPre = pushs.get(i);
                    JSONObject nextPush = pushs.get(i+1);
                    PullBody.setNextPush(pushPre, nextPush, pullBody.pushShowIntervalInSecond * 1000);
                    toShowPush.put(PullBody.getPushId(nextPush),  nextPush);
                }

                JSONObject firstPush = pushs.get(0);
                Message message = mHandler.obtainMessage(MSG_TRY_SHOW_PUSH, firstPush);
                mHandler.sendMessage(message);
            }
        } else {
            PullLogUtil.e(TAG, "discard cur push body because pullBody.originPushStr is empty");
        }
    }

    /**
     * force only skips the allow check; the per-kind flags still come from the settings result, so
     * a forced call can end with nothing to request.
     */
    private AccountCache requestPullInternal(boolean force) {
        checkThread();
        PullLogUtil.i(TAG, "try requestPullInternal in " + mPullConfiguration.getProcessName() + " process");
        AccountCache isAllowRequest = PullSupport.getInstance().getPullSettingsService().isAllowPullRequest();
        if (isAllowRequest.isAllow() || force) {
            PullLogUtil.i(TAG, "requestPullInternal in " + mPullConfiguration.getProcessName() + " process");
            // An inactive configuration becomes active, with the current device id, as soon as a
            // non-empty id is available.
            if (!mPullConfiguration.isActive()) {
                String did = PushCommonSetting.getInstance().getDeviceId();
                if (!TextUtils.isEmpty(did)) {
                    PullLogUtil.i(TAG, "requestPullInternal in " + mPullConfiguration.getProcessName()
                            + " process: update isActive from false to true , and change did from " + mPullConfiguration.getDid() + " to " + did);
                    mPullConfiguration.setIsActive(true);
                    mPullConfiguration.setDid(did);
                }
            }
            // Local push needs both the settings flag and the client-intelligence service's
            // consent.
            boolean needRequestLocalPush = isAllowRequest.isAllowLocalPush() && PullSupport.getInstance().getClientIntelligenceLocalPushService().allowRequestLocalPush();
            boolean needRequestRedBadge = isAllowRequest.isAllowRedBadge();
            int finalApiStrategy = 0;
            long preRequestTimeInMill = 0;
            long expectNextRequestTimeInMill = 0;
            if (needRequestLocalPush) {
                // The strategy ORs a mask per kind. When both kinds are needed, the red-badge
                // branch runs second and its timestamps replace the local-push ones.
                finalApiStrategy |= PullSupport.getInstance().getPullSettingsService().getApiStrategy() & 0x1010;
                preRequestTimeInMill = PullSupport.getInstance().getPullSettingsService().getLastRequestLocalPushTime();
                expectNextRequestTimeInMill = PullSupport.getInstance().getPullSettingsService().getExpectCurRequestLocalPushTimeInMill();
            }
            if (needRequestRedBadge) {
                finalApiStrategy |= PullSupport.getInstance().getPullSettingsService().getApiStrategy() & 0x101;
                preRequestTimeInMill = PullSupport.getInstance().getPullSettingsService().getLastRequestRedBadgeTime();
                expectNextRequestTimeInMill = PullSupport.getInstance().getPullSettingsService().getExpectCurRequestRedBadgeTimeInMill();
            }
            // Code -1 marks the case where neither kind is wanted; this branch neither sends nor
            // schedules a request.
            if (finalApiStrategy == 0) {
                isAllowRequest.setCode(-1);
                isAllowRequest.setMessage("not request because needRequestLocalPush is false and needRequestRedBadge is false");

            } else {
                // The request id is the current wall-clock time; it is stored in the result so the
                // start event can report it.
                long curRequestId = System.currentTimeMillis();
                isAllowRequest.setRequestId(curRequestId);
                doRequest(finalApiStrategy, curRequestId, preRequestTimeInMill, expectNextRequestTimeInMill, needRequestRedBadge, needRequestLocalPush);
            }
        } else {
            PullLogUtil.i(TAG, "not requestPullInternal in " + mPullConfiguration.getProcessName()
                    + " process because " + isAllowRequest.getMessage());
            // The flags are negated, so a later request is scheduled for each kind that settings
            // currently disallow.
            sendDelayTask(!isAllowRequest.isAllowRedBadge(), !isAllowRequest.isAllowLocalPush());
        }

        return  isAllowRequest;

    }

    /**
     * An expired push is skipped but its chain still moves on. For example, arrival 1,000,000 with
     * a 60 s validity is shown only until 1,060,000 ms.
     */
    private void showLocalPushInternalNow(JSONObject pushBodyJsonObject) {

        long arriveTimeForLocalPush = PullBody.getArriveTimeForLocalPush(pushBodyJsonObject);
        int validIntervalInMill = PullBody.getValidIntervalInSecondForLocalPush(pushBodyJsonObject) * 1000;
        if (arriveTimeForLocalPush + validIntervalInMill < System.currentTimeMillis()) {
            PullLogUtil.e(TAG, "localPush "  + " not show in " + mPullConfiguration.getProcessName() + " process because cur message is expired! arriveTimeForLocalPush is " +
                    arriveTimeForLocalPush+ " validIntervalInMill is " + validIntervalInMill);
        } else {
            if (mPullConfiguration.getSceneId() == 2) {
                String curChannelId = PullBody.getChannelIdForLocalPush(pushBodyJsonObject);
                // For scene id 2 the push's channel id is swapped for the one the push service
                // reports as valid when they differ.
                String validChannelId = PushServiceManager.get().getPushExternalService().checkAndGetValidChannelId(CommonSupport.getInstance().getConfigService().getConfiguration().context, curChannelId);
                if (!TextUtils.equals(validChannelId, curChannelId)) {
                    PullLogUtil.e(TAG, "update local push channel id from " + curChannelId + " to " + validChannelId);
                    PullBody.setChannelIdForLocalPush(pushBodyJsonObject, validChannelId);
                }
            }
            // pull_id, request_id and ab_version are added to the push's event extras before it is
            // handed to showPush.
            JSONObject extra = new JSONObject();
            try {
                extra.put("pull_id", mPullId);
                extra.put("request_id", PullBody.getRequestId(pushBodyJsonObject));
                extra.put("ab_version", PullSupport.getInstance().getPullSettingsService().getAbVersion());
                PullLogUtil.i(TAG, "showLocalPushInternalNow in " + mPullConfiguration.getProcessName() + " process , pushBodyJsonObject is " + pushBodyJsonObject.toString());
                PullBody.setEventExtraLocalPush(pushBodyJsonObject, extra);

                CommonSupport.getInstance().getEventService().reportEvent("post_compose",
                        "local_push",
                        mPullConfiguration.getSceneId());

                PushServiceManager.get().getPushExternalService().showPush(pushBodyJsonObject, 2, null);
            } catch (Throwable e) {

            }
        }

        // The next id and delay were written into this push by PullBody.setNextPush in tryShow; no
        // entry for that id ends the chain.
        long nextPushId = PullBody.getNextPushShowId(pushBodyJsonObject);
        long delayTime = PullBody.getNextPushShowInterval(pushBodyJsonObject);
        JSONObject nextPush = toShowPush.get(nextPushId);
        if (nextPush == null) {
            return;
        }
        Message message = mHandler.obtainMessage(MSG_TRY_SHOW_PUSH, nextPush);
        PullLogUtil.i(TAG, "show local push in " + mPullConfiguration.getProcessName() + " process after " + delayTime + " mill for " +  nextPush.toString());
        mHandler.sendMessageDelayed(message, delayTime);

    }

    /**
     * Only the first call does any work; later calls log and return, even if the first call
     * stopped early.
     */
    @Override
    public void start(PullConfiguration pullConfiguration) {
        if (!mStartEd.compareAndSet(false, true)) {
            PullLogUtil.i(TAG, "start for " + pullConfiguration.getProcessName() + " process, has started , do nothing");
            return;
        }
        // In an smp process the lock is taken here; initOnApplication does nothing if it has
        // already run.
        if (ToolUtils.isSmpProcess(CommonSupport.getInstance().getConfigService().getConfiguration().context)) {
            initOnApplication();
        }
        if (mLockEdSuccess) {
            // The scene id is stored on both branches, so it is recorded even in processes without
            // the lock.
            PullSupport.getInstance().getPullSettingsService().setSceneIdV2(pullConfiguration.getSceneId());
            PullLogUtil.i(TAG, "LockEdSuccess in " + pullConfiguration.getProcessName() + " process, try start");

            // Settings from the configuration are applied before isAllowUseNewApi, so that check
            // sees them; if it fails no handler or thread is created.
            PullSupport.getInstance().getPullSettingsService().updateSettings(pullConfiguration.getSettingsFromCompose());

            if (!PullSupport.getInstance().getPullSettingsService().isAllowUseNewApi(pullConfiguration.getSceneId())) {
                PullLogUtil.i(TAG, "start for " + pullConfiguration.getProcessName() + " process, isAllowUseNewApi is false, do nothing");
                return;
            }
            PullLogUtil.i(TAG, "start on " + pullConfiguration.getProcessName() + " process success");
            // The configuration and map are set before the thread starts, and MSG_START_PULL is
            // the first message on the new looper.
            this.mPullConfiguration = pullConfiguration;

            toShowPush = new HashMap<>();
            mHandlerThread = new HandlerThread("pullThread");
            mHandlerThread.start();
            mHandler = new WeakHandler(mHandlerThread.getLooper(), this);
            mHandler.sendEmptyMessage(MSG_START_PULL);
        } else {
            PullLogUtil.e(TAG, "start for " + pullConfiguration.getProcessName() + " process, LockEd failed, do nothing");
            PullSupport.getInstance().getPullSettingsService().setSceneIdV2(pullConfiguration.getSceneId());
        }
    }



    /**
     * A wait of -1 or below zero shows at once. For zero or more: in the background the push shows
     * if the app has been there at least that long, else it is posted again for the remainder; in
     * the foreground it waits in the pending list. Example: a 300 s wait after 120,000 ms in the
     * background posts it again after 180,000 ms.
     */
    @Override
    public void tryShowPush(JSONObject pushBodyJsonObject) {
        PullLogUtil.i(TAG, "try showLocalPush in " + mPullConfiguration.getProcessName()  + " process ,pushBodyJsonObject is  " + pushBodyJsonObject.toString());
        int pushWaitTime = PullBody.getShowIntervalAfterBackgroundInSecondForLocalPush(pushBodyJsonObject);
        if (pushWaitTime == -1){
            PullLogUtil.i(TAG, "localPush tryShow in " + mPullConfiguration.getProcessName() + " process because cur localPush allow tryShow on foreground");
            showLocalPushInternalNow(pushBodyJsonObject);
        } else {
            int showIntervalAfterBackgroundInMill = pushWaitTime * 1000;
            PullLogUtil.i(TAG, "localPush tryShow in " + mPullConfiguration.getProcessName() + " process, showIntervalAfterBackgroundInMill is " + showIntervalAfterBackgroundInMill +
                    " mill , mIsInBackGround is " + mIsInBackGround);
            if (showIntervalAfterBackgroundInMill >= 0) {
                if (mIsInBackGround) {
                    
                    // Uses uptimeMillis to match the clock the observer records in
                    // mBackGroundTime.
                    long curBackGroundInterval = SystemClock.uptimeMillis() - mBackGroundTime;
                    if (curBackGroundInterval >= showIntervalAfterBackgroundInMill) {
                        PullLogUtil.i(TAG, "localPush tryShow in " + mPullConfiguration.getProcessName()  + " process because app is in background and curBackGroundInterval >= showIntervalAfterBackgroundInMill");

                        showLocalPushInternalNow(pushBodyJsonObject);
                    } else {

                        long delayTime = showIntervalAfterBackgroundInMill - curBackGroundInterval;
                        PullLogUtil.i(TAG, "localPush  will tryShow in " + mPullConfiguration.getProcessName()  + " process after  " + delayTime + " mill because app is in background but curBackGroundInterval < showIntervalAfterBackgroundInMill");
                        Message message = mHandler.obtainMessage(MSG_TRY_SHOW_PUSH, pushBodyJsonObject);
                        mHandler.sendMessageDelayed(message, delayTime);

                    }
                } else {
                    PullLogUtil.i(TAG, "localPush  not tryShow in " + mPullConfiguration.getProcessName() + " process because cur localPush need tryShow on backgroud but cur in foreground, add it to cache for next tryShow");
                    //保存到内存列表中，下次进入后台时再尝试展示
                    synchronized (mNeedShowLocalPushAfterBackGround) {
                        mNeedShowLocalPushAfterBackGround.add(pushBodyJsonObject);
                    }

                }
            } else {
                showLocalPushInternalNow(pushBodyJsonObject);
            }

        }

    }

    /**
     * Returns whatever the alliance service's signature check returns; the content and signature
     * are logged in both cases.
     */
    @Override
    public boolean verifySign(String contentData, String pushSign) {
        boolean result = PushServiceManager.get().getIAllianceService().verifySign(contentData, pushSign);
        if (!result) {
            PullLogUtil.e(TAG, "verifySign failed,contentData is " + contentData + " originPushStr is  signature is " + pushSign);
        } else {
            PullLogUtil.i(TAG, "verifySign success,contentData is " + contentData + " originPushStr is  signature is " + pushSign);
        }
        return result;
    }


    /**
     * Each interval comes from settings relative to now and is 0 for a kind that is not needed.
     * Two positive intervals that match after integer division by 10 share one MSG_REQUEST_PULL:
     * 60005 and 60009 both give 6000 and post once at 60005 ms, while 60005 and 60012 post two
     * messages.
     */
    private void sendDelayTask( boolean needRequestRedBadge, boolean needRequestLocalPush) {
        long curTime = System.currentTimeMillis();
        IPullSettingsService pullSettingsService = PullSupport.getInstance().getPullSettingsService();
        final long expectNextRequestRedBadgeInterval =  needRequestRedBadge ?
                pullSettingsService.getNextRequestRedBadgeIntervalInMill(curTime) : 0;
        final long expectNextRequestLocalPushInterval =  needRequestLocalPush ?
                pullSettingsService.getNextRequestLocalPushIntervalInMill(curTime) : 0;

        if (expectNextRequestRedBadgeInterval > 0 && expectNextRequestLocalPushInterval > 0 &&
                expectNextRequestRedBadgeInterval/10 == expectNextRequestLocalPushInterval/10) {
            PullLogUtil.i(TAG, "start next request task in " + mPullConfiguration.getProcessName() + " process after "  + expectNextRequestRedBadgeInterval +
                    " mill because expectNextRequestRedBadgeInterval == expectNextRequestLocalPushInterval");
            mHandler.sendEmptyMessageDelayed(MSG_REQUEST_PULL, expectNextRequestRedBadgeInterval);
        } else {
            if (expectNextRequestRedBadgeInterval > 0) {
                PullLogUtil.i(TAG, "start next request task in " + mPullConfiguration.getProcessName() + " process after "  + expectNextRequestRedBadgeInterval + " mill for RedBadge");
                mHandler.sendEmptyMessageDelayed(MSG_REQUEST_RED_BADGE, expectNextRequestRedBadgeInterval);
            }

            if (expectNextRequestLocalPushInterval > 0) {
                PullLogUtil.i(TAG, "start next request task in " + mPullConfiguration.getProcessName() + " process after "  + expectNextRequestLocalPushInterval + " mill for LocalPush");
                mHandler.sendEmptyMessageDelayed(MSG_REQUEST_LOCAL_PUSH, expectNextRequestLocalPushInterval);
            }
        }
    }

    /**
     * Only bodies fresh from a response with allowReUse 1 are cached; bodies from the cache come
     * back with fromCache true so they are not saved again. -1 shows now, a positive wait follows
     * the same background rule as tryShowPush, and zero or other negative waits show now.
     */
    @Override
    public void tryShowRedBadge(RedbadgeBody body, boolean fromCache) {
        if (body == null) {
            PullLogUtil.i(TAG, "redBadge will not be show in " + mPullConfiguration.getProcessName() + " process because redBadgeBody is null");
            return;
        }
        PullLogUtil.i(TAG, "try tryShowRedBadge in " + mPullConfiguration.getProcessName() + " process ,redBadgeBody.allowReUse is  " +  body.allowReUse);
        //数据缓存
        if (!fromCache && body.allowReUse == 1) {
            PullSupport.getInstance().getPullSettingsService().saveRedBadgeBodyToCache(body);
        }

        if (body.showIntervalAfterBackgroundInSecond == -1) {
            PullLogUtil.i(TAG, "redBadge tryShow in " + mPullConfiguration.getProcessName() + " process because cur redBadge allow tryShow on foreground");
            showRedBadgeInternalNow(body);
        } else {
            // Seconds are multiplied as a long so large values do not overflow int.
            long showIntervalAfterBackgroundInMill = body.showIntervalAfterBackgroundInSecond * 1000L;
            if (showIntervalAfterBackgroundInMill > 0) {
                if (mIsInBackGround) {
                    long curBackGroundInterval = SystemClock.uptimeMillis() - mBackGroundTime;
                    if (curBackGroundInterval >= showIntervalAfterBackgroundInMill) {
                        PullLogUtil.i(TAG, "redBadge tryShow in " + mPullConfiguration.getProcessName() + " process because app is in background and curBackGroundInterval >= showIntervalAfterBackgroundInMill");

                        showRedBadgeInternalNow(body);

                    } else {
                        //延迟任务

                        Message message = mHandler.obtainMessage(MSG_TRY_SHOW_RED_BADGE, body);
                        long delayTime = showIntervalAfterBackgroundInMill - curBackGroundInterval;
                        PullLogUtil.i(TAG, "redBadge  will tryShow in " + mPullConfiguration.getProcessName() + " process after  " + delayTime +
                                " mill because app is in background but curBackGroundInterval < showIntervalAfterBackgroundInMill");
                        mHandler.sendMessageDelayed(message, delayTime);

                    }
                } else {
                    PullLogUtil.i(TAG, "redBadge  not tryShow in " + mPullConfiguration.getProcessName()  +  " process because cur redBadge need tryShow on backgroud but cur in foreground, add it to cache for next tryShow");

                    //保存到内存列表中，下次进入后台时再尝试展示
                    synchronized (mNeedShowRedBadgeAfterBackGround) {
                        mNeedShowRedBadgeAfterBackGround.add(body);
                    }
                    // Persists that a badge is waiting, so the next startPullInternal can report
                    // it if it is never shown.
                    PullSupport.getInstance().getPullSettingsService().updateHasNotShownRedBadgeCount(mNeedShowRedBadgeAfterBackGround.size() > 0);
                }

            } else {
                PullLogUtil.i(TAG, "redBadge tryShow in " + mPullConfiguration.getProcessName() + " process because app is in background and showIntervalAfterBackgroundInMill <= 0");
                //后台不做限制
                showRedBadgeInternalNow(body);
            }
        }
    }

    private void checkThread() {

    }

    /**
     * Logs a request event, then calls the request service with the current background state and
     * strategy; the callback uses the same request id and flags.
     */
    private void doRequest(final int finalApiStrategy, final long requestId,  long preRequestTimeInMill, long expectNextRequestTimeInMill,
                           final boolean needRequestRedBadge,
                           final boolean needRequestLocalPush) {
        IPullRequestService pullRequestService = PullSupport.getInstance().getPullRequestService();
        final IPullSettingsService pullSettingsService = PullSupport.getInstance().getPullSettingsService();
        PullSupport.getInstance().getPullEventService().onPullRequestEvent(mPullId, requestId, String.valueOf(preRequestTimeInMill), String.valueOf(expectNextRequestTimeInMill), System.currentTimeMillis(),
                PullUtil.fromBoolToInt(!mIsInBackGround), PullUtil.fromBoolToInt(mPullConfiguration.isActive()), mPullConfiguration.getSceneId(), pullSettingsService.getSceneIdV2(), finalApiStrategy);
        pullRequestService.doRequest(requestId, mIsInBackGround, finalApiStrategy, new RequestCallback<PullBody>() {
            @Override
            public void onFailed(AccountCache error) {
                // Both callbacks report the last red-badge request time from settings as the real
                // request time.
                long realRequestTime = pullSettingsService.getLastRequestRedBadgeTime();
                PullSupport.getInstance().getPullEventService().onPullRequestResultEvent(mPullId, requestId, String.valueOf(realRequestTime),
                        PullUtil.fromBoolToInt(!mIsInBackGround), PullUtil.fromBoolToInt(mPullConfiguration.isActive()),
                        0, error == null ? "" : (("errorCode:" + error.getCode() + " errorMessage:" + error.getMessage())) , mPullConfiguration.getSceneId(),
                        pullSettingsService.getSceneIdV2(), finalApiStrategy);
                // After a failure, settings record it, any cached red badge is shown with
                // fromCache true, and the same kinds are scheduled again.
                pullSettingsService.onRequestFailed(needRequestRedBadge, needRequestLocalPush);
                RedbadgeBody redbadgeBody = pullSettingsService.getRedBadgeBodyFromCache();
                if (redbadgeBody != null) {
                    PullServiceImpl.this.tryShowRedBadge(redbadgeBody, true);
                }
                PullLogUtil.i(TAG, "request failed, sendDelayTask  for retry");
                sendDelayTask(needRequestRedBadge, needRequestLocalPush);

            }

            @Override
            public void onSuccess(PullBody response) {
                PullLogUtil.i(TAG, "doRequest success in " + mPullConfiguration.getProcessName() + " process , response is " + response.toString());

                pullSettingsService.updateAbVersion(response.abVersion);
                long realRequestTime = pullSettingsService.getLastRequestRedBadgeTime();
                PullSupport.getInstance().getPullEventService().onPullRequestResultEvent(mPullId, requestId, String.valueOf(realRequestTime),
                        PullUtil.fromBoolToInt(!mIsInBackGround), PullUtil.fromBoolToInt(mPullConfiguration.isActive()),
                        1, "success" , mPullConfiguration.getSceneId(),
                        pullSettingsService.getSceneIdV2(), finalApiStrategy);

                // Settings store the response before tryShow uses it, and the next request is
                // scheduled after the content is shown.
                pullSettingsService.onRequestSuccess(response, needRequestRedBadge, needRequestLocalPush);

                PullServiceImpl.this.tryShow(response);

                sendDelayTask(needRequestRedBadge, needRequestLocalPush);
            }
        });

    }



}
