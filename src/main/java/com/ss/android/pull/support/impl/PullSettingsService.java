/*
 * Keeps the pull feature's request timing and switches: it reads remote and local settings,
 * decides whether red-badge and local-push pulls may run now, and records the outcome of each
 * request. The constructor loads the last request times and intervals from mPushLocalSettings into
 * fields; isAllowPullRequest and the interval getters compare the clock against them, and
 * onRequestSuccess moves them forward and writes them back. Feature switches come from bits of the
 * online api strategy integer, picked by the scene id of the pull configuration. Red-badge display
 * counts and cached red-badge bodies are stored as strings in the local settings.
 */
package com.ss.android.pull.support.impl;

import android.content.Context;
import android.text.TextUtils;
import android.text.format.DateUtils;

import com.bytedance.android.service.manager.PushServiceManager;
import com.bytedance.push.settings.LocalSettings;
import com.bytedance.push.settings.PushOnlineSettings;
import com.bytedance.push.settings.SettingsFactory;
import com.bytedance.push.settings.client.intelligence.AccountCache;
import com.ss.android.pull.model.PullBody;
import com.ss.android.pull.model.RedBadgeTimeParam;
import com.ss.android.pull.model.RedbadgeBody;
import com.ss.android.pull.support.PullSupport;
import com.ss.android.pull.support.service.IPullSettingsService;
import com.ss.android.pull.utils.PullLogUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class PullSettingsService implements IPullSettingsService {
    private final String TAG = "PullSettingsService";
    private Context mContext;

    /**
     * Wall-clock milliseconds of the last successful red-badge request; zero is treated as never
     * requested by the expected-time getters.
     */
    private long mLastRequestRedBadgeTime;
    private long mLastRequestLocalPushTime;
    /**
     * Interval in seconds returned by the server for local push; multiplied by 1000 wherever it is
     * compared with millisecond times.
     */
    private long mLastRequestLocalPushIntervalInSecond;
    private long mLastRequestRedBadgeIntervalInSecond;
    private AccountCache mLocalPushClientIntelligenceSettingsModel;

    private PushOnlineSettings mPushOnlineSetting;
    private LocalSettings mPushLocalSettings;

    @Override
    public long getLastRequestLocalPushTime() {
        return mLastRequestLocalPushTime;
    }

    @Override
    public long getLastRequestRedBadgeTime() {
        return mLastRequestRedBadgeTime;
    }

    @Override
    public AccountCache getLocalPushClientIntelligenceSettingsModel() {
        return mLocalPushClientIntelligenceSettingsModel;
    }

    @Override
    public String getAbVersion() {
        return mPushLocalSettings.getAbVersion();
    }

    @Override
    public int getApiStrategy() {
        return mPushOnlineSetting.getApiStrategy();
    }

    @Override
    public int getSceneIdV2() {
        return mPushLocalSettings.getSceneIdV2();
    }

    @Override
    public boolean hasNotShownRedBadge() {
        return mPushLocalSettings.hasNotShownRedBadge();
    }

    @Override
    public long getExpectCurRequestLocalPushTimeInMill() {
        // Zero means no local push request has succeeded yet, so no expected time is reported
        // instead of just the interval.
        if (mLastRequestLocalPushTime == 0) {
            return 0;
        }
        // For example, a last request at 1,000,000 ms with a 60 s interval gives an expected time
        // of 1,060,000 ms.
        return mLastRequestLocalPushTime + mLastRequestLocalPushIntervalInSecond * 1000;
    }

    @Override
    public long getExpectCurRequestRedBadgeTimeInMill() {
        if (mLastRequestRedBadgeTime == 0) {
            return 0;
        }
        return mLastRequestRedBadgeTime + mLastRequestRedBadgeIntervalInSecond * 1000;
    }

    @Override
    public long getNextRequestIntervalForReTryInMill() {
        // Only the red-badge interval drives the retry delay; when it is zero or negative the
        // delay falls back to 30 minutes, which is 1,800,000 ms.
        long ret = mLastRequestRedBadgeIntervalInSecond * 1000;
        return ret <= 0 ? 30 * 60 * 1000 : ret;
    }

    @Override
    public boolean isUseNewAllianceLocalPushApi() {
        // Bit 12 of the api strategy; isUseNewLocalPush checks the same bit for scene 2.
        return (mPushOnlineSetting.getApiStrategy() & (1 << 12)) == (1 << 12);
    }

    @Override
    public boolean isUseNewAllianceRedBadgeApi() {
        return (mPushOnlineSetting.getApiStrategy() & (1 << 8)) == (1 << 8);
    }

    @Override
    public boolean isUseNewOnlineLocalPushApi() {
        return (mPushOnlineSetting.getApiStrategy() & (1 << 4)) == (1 << 4);
    }

    @Override
    public boolean isUseNewOnlineRedBadgeApi() {
        return (mPushOnlineSetting.getApiStrategy() & (1 << 0)) == (1 << 0);
    }

    @Override
    public RedbadgeBody getRedBadgeBodyFromCache() {
        String redBadgeBodyCacheStr = mPushLocalSettings.getRedBadgeBodyCache();
        // An empty cache string, or one that is not valid JSON, yields null, so callers must
        // handle a missing body.
        if(!TextUtils.isEmpty(redBadgeBodyCacheStr)) {
            try {
                return new RedbadgeBody(new JSONObject(redBadgeBodyCacheStr));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return null;
    }

    @Override
    public int lastNotShownRedBadgeDayIntervalFromCur() {
        if (!hasNotShownRedBadge()) {
            return -1;
        }

        long lastNotShownRedBadgeTimeMillis = mPushLocalSettings.getLastNotShownRedBadgeTime();
        // updateHasNotShownRedBadgeCount stores -1 when the flag is cleared, which this check also
        // maps to -1.
        if (lastNotShownRedBadgeTimeMillis <= 0) {
            return -1;
        }
        // Whole days by integer division, so 36 hours since the badge was withheld gives 1.
        return (int) ((System.currentTimeMillis() - lastNotShownRedBadgeTimeMillis)/(24*3600*1000));
    }

    @Override
    public RedBadgeTimeParam getRedBadgeTimeParam() {
        String param = mPushLocalSettings.getRedBadgeTimeParam();
        RedBadgeTimeParam redBadgeTimeParam = new RedBadgeTimeParam(param);
        // The daily show count only counts for today; on a new day it is reset to zero, and
        // written back only if it was above zero, to avoid needless writes.
        if (!DateUtils.isToday(redBadgeTimeParam.getLastRedBadgeShowTime())) {
            if (redBadgeTimeParam.getBadgeShowTimes() > 0) {
                redBadgeTimeParam.setBadgeShowTimes(0);
                mPushLocalSettings.setRedBadgeTimeParam(redBadgeTimeParam.toString());
            }
        }
        return redBadgeTimeParam;
    }

    @Override
    public boolean isUseNewApi(int pullApiStrategy) {
        // Any non-zero strategy counts as new api, whatever bits are set.
        return (pullApiStrategy != 0);
    }

    @Override
    public boolean isUseNewApi() {
        int pullApiStrategy = mPushOnlineSetting.getApiStrategy();
        PullLogUtil.i("PullSettingsService", "pullApiStrategy is for " + pullApiStrategy);
        return isUseNewApi(pullApiStrategy);
    }

    @Override
    public boolean isUseNewLocalPush() {
        boolean isUseNewLocalPush = false;
        int pullApiStrategy = mPushOnlineSetting.getApiStrategy();
        int sceneId = PullSupport.getInstance().getPullService().getPullConfiguration().getSceneId();
        // Scene 1 reads bit 4 and scene 2 reads bit 12; any other scene id leaves the result
        // false. For example, strategy 0x1010 enables new local push in both scenes.
        if (sceneId == 1) {
            isUseNewLocalPush = (pullApiStrategy& (1 << 4)) == (1 << 4);
        } else if (PullSupport.getInstance().getPullService().getPullConfiguration().getSceneId() == 2) {
            isUseNewLocalPush = (pullApiStrategy & (1 << 12)) == (1 << 12);
        }
        return isUseNewLocalPush;
    }

    @Override
    public boolean isUseNewRedBadge() {
        boolean isUseNewRedBadge = false;
        int pullApiStrategy = mPushOnlineSetting.getApiStrategy();
        int sceneId = PullSupport.getInstance().getPullService().getPullConfiguration().getSceneId();
        // Same scene mapping as local push, but with bit 0 for scene 1 and bit 8 for scene 2.
        if (sceneId == 1) {
            isUseNewRedBadge = (pullApiStrategy & (1 << 0)) == (1 << 0);
        } else if (PullSupport.getInstance().getPullService().getPullConfiguration().getSceneId() == 2) {
            isUseNewRedBadge = (pullApiStrategy & (1 << 8)) == (1 << 8);
        }
        return isUseNewRedBadge;
    }

    @Override
    public boolean isNeedRequestOldComposeApi(int pullApiStrategy) {
        // The older combined api is skipped only when both bit 12 and bit 8 are set; 0x1100 gives
        // false, 0x1000 alone gives true.
        return !((pullApiStrategy & (1 << 12)) == (1 << 12) && (pullApiStrategy & (1 << 8)) == (1 << 8));
    }

    @Override
    public void onRedBadgeShow() {
        // getRedBadgeTimeParam may already have reset the count for a new day; the check below
        // repeats that reset on the returned object.
        RedBadgeTimeParam redBadgeTimeParam = getRedBadgeTimeParam();
        if (!DateUtils.isToday(redBadgeTimeParam.getLastRedBadgeShowTime())) {
            redBadgeTimeParam.setBadgeShowTimes(0);
        }
        redBadgeTimeParam.setBadgeShowTimes(redBadgeTimeParam.getBadgeShowTimes() + 1);
        // The previous show time is kept in the second slot before the current time overwrites the
        // first.
        redBadgeTimeParam.setLastLastRedBadgeShowTime(redBadgeTimeParam.getLastRedBadgeShowTime());
        redBadgeTimeParam.setLastRedBadgeShowTime(System.currentTimeMillis());
        mPushLocalSettings.setRedBadgeTimeParam(redBadgeTimeParam.toString());
    }

    @Override
    public com.bytedance.common.model.AccessResult isAllowPullRequest() {
        com.bytedance.common.model.AccessResult pullApiAccessResult = new com.bytedance.common.model.AccessResult();
        long curTime = System.currentTimeMillis();

        boolean isUseNewRedBadge = isUseNewRedBadge();
        boolean isUseNewLocalPush = isUseNewLocalPush();

        boolean isNeedRequestRedBadge = false;
        boolean isNeedRequestLocalPush = false;
        if (isUseNewRedBadge) {
            // A request is due only when strictly more than the interval has passed; with a zero
            // interval and last time any past value, this is true as soon as the clock moves.
            if (curTime - mLastRequestRedBadgeTime > mLastRequestRedBadgeIntervalInSecond * 1000) {
                isNeedRequestRedBadge = true;
            }
        }
        if (isUseNewLocalPush) {
            if (curTime - mLastRequestLocalPushTime > mLastRequestLocalPushIntervalInSecond * 1000) {
                isNeedRequestLocalPush = true;
            }
        }

        // The code is -1 with a message when neither feature is enabled, or when both are enabled
        // but throttled; otherwise it is a bit mask.
        if (isUseNewLocalPush || isUseNewRedBadge) {
            int useInfo = 0;
            if (false == isNeedRequestRedBadge && false == isNeedRequestLocalPush) {
                pullApiAccessResult.setCode(-1);
                pullApiAccessResult.setMessage("frequency controlled");
            } else {
                if (isNeedRequestRedBadge) {
                    // Bit 0x01 asks for red badge and 0x10 for local push, so both due gives 0x11,
                    // which is 17.
                    useInfo |= 1;
                }

                if (isNeedRequestLocalPush) {
                    useInfo |= 0x10;
                }
                pullApiAccessResult.setCode(useInfo);
            }
        } else {
            pullApiAccessResult.setCode(-1); // 当前api暂未开启
            pullApiAccessResult.setMessage("settings of api_strategy is disable");
        }

        return pullApiAccessResult;
    }

    @Override
    public String getRedBadgeStrategy(int pullApiStrategy) {
        return mPushOnlineSetting.getRedBadgeStrategy();
    }

    @Override
    public void setSceneIdV2(int sceneIdV2) {
        mPushLocalSettings.setSceneIdV2(sceneIdV2);
    }

    @Override
    public void updateAbVersion(String abVersion) {
        mPushLocalSettings.setAbVersion(abVersion);
    }

    @Override
    public boolean isAllowUseNewApi(int sceneId) {
        // Scene 1 uses the online bits 0 and 4, scene 2 the alliance bits 8 and 12; other scene
        // ids always get false.
        if (sceneId == 1) {
            return isUseNewOnlineRedBadgeApi() || isUseNewOnlineLocalPushApi();
        } else if (sceneId == 2){
            return isUseNewAllianceRedBadgeApi() || isUseNewAllianceLocalPushApi();
        }

        return false;
    }

    @Override
    public long getNextRequestLocalPushIntervalInMill(long curTimeStamp) {
        // Despite its name, intervalInSec holds the due time in milliseconds.
        long intervalInSec = mLastRequestLocalPushTime + mLastRequestLocalPushIntervalInSecond * 1000;
        if (curTimeStamp < intervalInSec) {
            // Before the due time the remaining wait is returned; for example, due 1,060,000 and
            // now 1,030,000 gives 30,000.
            return intervalInSec - curTimeStamp;
        }

        // Past the due time this is 0 when both interval and last time are positive; otherwise it
        // returns the raw interval in milliseconds, so a never-requested client with a 60 s
        // interval gets 60,000.
        return (mLastRequestLocalPushIntervalInSecond > 0 && mLastRequestLocalPushTime > 0) ? 0 : mLastRequestLocalPushIntervalInSecond * 1000;
    }

    @Override
    public long getNextRequestRedBadgeIntervalInMill(long curTimeStamp) {
        long intervalInSec = mLastRequestRedBadgeTime + mLastRequestRedBadgeIntervalInSecond * 1000;
        if (curTimeStamp < intervalInSec) {
            return intervalInSec - curTimeStamp;
        }

        // Same rule as for local push, applied to the red-badge time and interval.
        return (mLastRequestRedBadgeIntervalInSecond > 0 && mLastRequestRedBadgeTime > 0) ? 0 : mLastRequestRedBadgeIntervalInSecond * 1000;
    }

    @Override
    public void saveRedBadgeBodyToCache(RedbadgeBody redbadgeBody) {
        // A null body or an empty string form leaves the existing cache unchanged.
        if (redbadgeBody == null) {
            return;
        }

        String redBadgeBodyCache = redbadgeBody.toString();
        if (!TextUtils.isEmpty(redBadgeBodyCache)) {
            mPushLocalSettings.setRedBadgeBodyCache(redBadgeBodyCache);
        }
    }

    @Override
    public void updateHasNotShownRedBadgeCount(boolean hasNotShownRedBadge) {
        if (!hasNotShownRedBadge) {
            // -1 marks no withheld badge so that lastNotShownRedBadgeDayIntervalFromCur reports
            // -1.
            mPushLocalSettings.setLastNotShownRedBadgeTime(-1L);
        } else {
            mPushLocalSettings.setLastNotShownRedBadgeTime(System.currentTimeMillis());
        }

        mPushLocalSettings.setHasNotShownRedBadge(hasNotShownRedBadge);
    }

    @Override
    public void onRequestFailed(boolean fairIsRedBadge, boolean fairIsLocalPush) {
        if (fairIsRedBadge) {
            long redBadgeRequestInterval = mLastRequestRedBadgeIntervalInSecond;
            // Stores the current in-memory interval plus 1,800 seconds; for example, 600 s becomes
            // 2,400 s. The in-memory interval fields are loaded from these stored values in the
            // constructor.
            mPushLocalSettings.setRedBadgeRequestInterval(redBadgeRequestInterval + 30 * 60);
        }

        if (fairIsLocalPush) {
            long localPushRequestInterval = mLastRequestLocalPushIntervalInSecond;
            mPushLocalSettings.setLocalPushRequestInterval(localPushRequestInterval + 30 * 60);
        }
    }

    @Override
    public void onRequestSuccess(PullBody pullBody, boolean isRedBadgeSucc, boolean isLocalPushSucc) {
        long curTime = System.currentTimeMillis();
        if (isRedBadgeSucc) {
            mLastRequestRedBadgeTime = curTime;
            // A per-feature interval of zero or less falls back to the shared
            // requestIntervalInSecond from the same body.
            long reqInterVal = pullBody.redBadgeRequestIntervalInSecond;
            if (reqInterVal <= 0) {
                reqInterVal = pullBody.requestIntervalInSecond;
            }

            // Both the field and the stored setting are updated so that isAllowPullRequest sees
            // the new window at once and after a restart.
            mLastRequestRedBadgeIntervalInSecond = reqInterVal;
            mPushLocalSettings.setLastRequestRedBadgeTime(mLastRequestRedBadgeTime);
            mPushLocalSettings.setRedBadgeRequestInterval(reqInterVal);
            PullLogUtil.i("PullSettingsService", "[onRequestSuccess] set  RedBadgeRequestInterval to " + reqInterVal);
        }

        if (isLocalPushSucc) {
            mLastRequestLocalPushTime = curTime;
            // pullBody must be non-null whenever either success flag is true, since its fields are
            // read directly.
            long reqInterVal =  pullBody.localPushRequestIntervalInSecond;
            if (reqInterVal <= 0) {
                reqInterVal =  pullBody.requestIntervalInSecond;
            }

            mLastRequestLocalPushIntervalInSecond = reqInterVal;
            mPushLocalSettings.setLastRequestLocalPushTime(mLastRequestLocalPushTime);
            mPushLocalSettings.setLocalPushRequestInterval(reqInterVal);
            PullLogUtil.i("PullSettingsService", "[onRequestSuccess] set  LocalPushRequestInterval to " + reqInterVal);
        }
    }

    @Override
    public void updateSettings(JSONObject data) {
        if (data != null) {
            // optInt returns -1 when the key is missing or not a number, and -1 leaves the stored
            // strategy unchanged.
            int apiStrategy = data.optInt("api_strategy", -1);
            String redBadgeStrategy = data.optString("red_badge_strategy");
            if (apiStrategy != -1) {
                mPushOnlineSetting.setApiStrategy(apiStrategy);
            }
        }
    }

    public PullSettingsService(Context context) {
        mContext = context;

        // Both settings objects must be obtained before the fields below are read from them, and
        // every method relies on them being set.
        mPushOnlineSetting = SettingsFactory.obtain(mContext, PushOnlineSettings.class);
        mPushLocalSettings = SettingsFactory.obtain(mContext, LocalSettings.class);

        mLastRequestRedBadgeTime = mPushLocalSettings.getLastRequestRedBadgeTime();
        mLastRequestLocalPushTime = mPushLocalSettings.getLastRequestLocalPushTime();

        mLastRequestLocalPushIntervalInSecond = mPushLocalSettings.getLocalPushRequestInterval();
        mLastRequestRedBadgeIntervalInSecond = mPushLocalSettings.getRedBadgeRequestInterval();
        // The client intelligence settings are fetched once here and returned as the same
        // reference by the getter.
        mLocalPushClientIntelligenceSettingsModel = PushServiceManager.get().getPushExternalService().getClientIntelligenceService().getLocalPushClientIntelligenceSettings();
    }
}
