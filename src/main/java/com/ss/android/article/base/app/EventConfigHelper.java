/*
 * Holds one lazily built copy of four event-logging switches read from LogV1V3Settings, plus
 * static helpers that rewrite category names and click labels for the V3 event format. Each getter
 * retries loading the switches until one load succeeds. Until then it returns a fixed fallback:
 * false for the three optional switches and true for sending V3 events. The static helpers read
 * none of this state.
 */
package com.ss.android.article.base.app;

import android.text.TextUtils;

import com.bytedance.common.utility.q;
import com.bytedance.news.common.settings.f;

public class EventConfigHelper {
    private static EventConfigHelper mConfigHelper;
    private boolean mIsAsyncSendV1;
    /**
     * Set only after a full read succeeds; while it is false, every getter calls
     * tryInitEventSettings again, so a settings source that fails at first can still be picked up
     * later.
     */
    private boolean mIsInited;
    private boolean mIsOnlySendEventV3;
    private boolean mIsParamsURLDecode;
    private boolean mIsSendEventV3;

    private EventConfigHelper() {
        tryInitEventSettings();
    }

    public boolean isIsAsyncSendV1() {
        if (!mIsInited) {
            tryInitEventSettings();
        }
        return mIsInited ? mIsAsyncSendV1 : false;
    }

    public boolean isOnlySendEventV3() {
        if (!mIsInited) {
            tryInitEventSettings();
        }
        return mIsInited ? mIsOnlySendEventV3 : false;
    }

    public boolean isParamsURLDecode() {
        if (!mIsInited) {
            tryInitEventSettings();
        }
        return mIsInited ? mIsParamsURLDecode : false;
    }

    public boolean isSendEventV3() {
        if (!mIsInited) {
            tryInitEventSettings();
        }
        // Unlike the other switches, sending V3 falls back to true before any successful load,
        // which matches LogV1V3DefaultModel.
        return mIsInited ? mIsSendEventV3 : true;
    }

    public static final synchronized EventConfigHelper getInstance() {
        EventConfigHelper eventConfigHelper;
        synchronized (EventConfigHelper.class) {
            if (mConfigHelper == null) {
                mConfigHelper = new EventConfigHelper();
            }
            eventConfigHelper = mConfigHelper;
        }
        return eventConfigHelper;
    }

    public void tryInitEventSettings() {
        try {
            // Any exception here, including a null model from the settings call, is swallowed
            // before any field is assigned, so mIsInited stays false and the fallbacks remain in
            // effect.
            LogV1V3Model logV1V3Settings = f.a(LogV1V3Settings.class).getLogV1V3Settings();
            mIsSendEventV3 = logV1V3Settings.isSendEventV3;
            mIsOnlySendEventV3 = logV1V3Settings.isOnlySendEventV3;
            mIsParamsURLDecode = logV1V3Settings.isParamsURLDecode;
            mIsAsyncSendV1 = logV1V3Settings.isAsyncSendV1;
            mIsInited = true;
        } catch (Exception e) {
        }
    }

    /**
     * Returns "unknown" when the first check rejects the name or the name equals "unknown".
     * Otherwise the two q.a matches give fixed results. Any other name longer than six characters
     * loses its first six, so "click_video", if it matches neither, becomes "video". Shorter names
     * also end as "unknown".
     */
    public static String getCategoryNameV3(String categoryName) {
        if (!(q.a(categoryName) || categoryName.equals("unknown"))) {
            if (q.a(categoryName, "click_headline")) {
                return "__all__";
            }
            if (q.a(categoryName, "click_widget")) {
                return "news_local";
            }
            if (categoryName.length() > 6) {
                return categoryName.substring(6);
            }
        }
        return "unknown";
    }

    /**
     * Checks run in a fixed order and the earlier match wins: lock-screen first, then "click_apn"
     * and "click_news_notify" both collapse to "click_news_notify", then news alert, then related
     * and search pass through unchanged. After those, isUseLabelV3 true keeps the headline and
     * widget labels and turns everything else into "click_category". False turns only
     * "click_ugc_story" into "click_category" and returns every other label unchanged.
     */
    public static String getLabelV3(String labelName, boolean isUseLabelV3) {
        if (!(q.a(labelName) || labelName.equals("unknown"))) {
            if (q.a(labelName, "click_lockscreen")) {
                return "click_lockscreen";
            }
            if (!(q.a(labelName, "click_apn") || q.a(labelName, "click_news_notify"))) {
                if (q.a(labelName, "click_news_alert")) {
                    return "click_news_alert";
                }
                if (TextUtils.equals(labelName, "click_related") || TextUtils.equals(labelName, "click_search")) {
                    return labelName;
                }
                if (isUseLabelV3) {
                    if (q.a(labelName, "click_headline")) {
                        return "click_headline";
                    }
                    if (q.a(labelName, "click_widget")) {
                        return labelName;
                    }
                    return "click_category";
                } else if (q.a(labelName, "click_ugc_story")) {
                    return "click_category";
                } else {
                    return labelName;
                }
            }
            return "click_news_notify";
        }
        return "unknown";
    }

    /**
     * Same order as the two-argument form, but with isUseLabelV3 true only the widget label is
     * kept. Every other label becomes EnterFromHelper.getEnterFrom(enterFrom), so there is no
     * headline case here.
     */
    public static String getLabelV3(String labelName, boolean isUseLabelV3, String enterFrom) {
        if (!(q.a(labelName) || labelName.equals("unknown"))) {
            if (q.a(labelName, "click_lockscreen")) {
                return "click_lockscreen";
            }
            if (!(q.a(labelName, "click_apn") || q.a(labelName, "click_news_notify"))) {
                if (q.a(labelName, "click_news_alert")) {
                    return "click_news_alert";
                }
                if (TextUtils.equals(labelName, "click_related") || TextUtils.equals(labelName, "click_search")) {
                    return labelName;
                }
                if (isUseLabelV3) {
                    if (q.a(labelName, "click_widget")) {
                        return labelName;
                    }
                    return EnterFromHelper.getEnterFrom(enterFrom);
                } else if (q.a(labelName, "click_ugc_story")) {
                    return "click_category";
                } else {
                    return labelName;
                }
            }
            return "click_news_notify";
        }
        return "unknown";
    }
}
