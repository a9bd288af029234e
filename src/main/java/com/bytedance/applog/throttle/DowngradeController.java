/*
 * Throttles requests by level: each instance copies levelConfig into levelTable, whose rows hold a
 * window length in ms, the event count needed before the level drops, and the request cap per
 * window. allowRequest counts calls against the current row. recordSuccess moves to the next row,
 * which has a longer window and a cap of 1, and recordEvent steps back toward row 0. Each level
 * change saves the row and the time under keyPrefix. restoreState, called from the constructor,
 * resumes that row when the saved time is under three hours old.
 */
package com.bytedance.applog.throttle;

import com.bytedance.applog.config.AppLogConfig;
import com.bytedance.applog.policy.DowngradePolicy;

import java.lang.reflect.Array;

/**
 * 按级别进行请求限流的控制器
 * <p>
 * 规则表每一行为 {时间窗口（毫秒）, 降低级别所需的事件数, 窗口内请求上限}；
 * 当前级别会持久化，3 个小时内有效
 */
public class DowngradeController {

    /**
     * Equals 10,800,000 ms; restoreState drops a saved level older than this.
     */
    private static final long MAX_DOWNGRADE_TIME_MILL_SEC = 3 * 60 * 60 * 1000; // 3 个小时

    /**
     * 自动降级规则列表，时间窗口依次增大
     */
    protected static final long[][] levelConfig = {
            {60 * 1000L, 0L, 12L},
            {2 * 60 * 1000L, 5L, 1L},
            {4 * 60 * 1000L, 5L, 1L},
            {8 * 60 * 1000L, 4L, 1L},
            {16 * 60 * 1000L, 2L, 1L}
    };

    /**
     * 修改一级规则的窗口请求上限
     */
    public void setFirstLevelLimit(int limit) {
        // Edits row 0 of this instance's copy only; the next restoreState rebuilds the table and
        // drops the value.
        levelTable[0][2] = limit;
    }

    /**
     * 当前降级规则列表下标
     */
    private int downgradeIndex;

    /**
     * 当前的窗口计数
     */
    private int windowCount;

    /**
     * 窗口开始时间
     */
    private long windowStartTime;

    /**
     * 是否启用自动降级限流
     */
    private boolean enabled = true;
    /**
     * 当前降级限流规则下的事件数
     */
    private int eventCount;
    /**
     * 最近一次级别调整的时间
     */
    private long lastEventTime;
    /**
     * 降级算法所需要的参数
     */
    private AppLogConfig settings;
    /**
     * 降级规则表
     */
    private long[][] levelTable;

    /**
     * 不同key 的区别
     */
    private String keyPrefix;

    /**
     * 降级后的规则调整策略
     */
    private DowngradePolicy policy;


    /**
     * Constructs a new DowngradeController instance with limiting rules.
     *
     * @param settings log configuration
     * @param policy   data downgrading policy parameters
     */
    public DowngradeController(String keyPrefix, AppLogConfig settings, DowngradePolicy policy) {
        this.settings = settings;
        // 不同key 的区别
        this.keyPrefix = keyPrefix;
        // 降级后的规则调整策略
        this.policy = policy;
        restoreState();
    }

    /**
     * 是否启用降级算法
     */
    private boolean isActive() {
        // When false, allowRequest always allows and the record methods return without changing
        // state.
        return enabled && settings.getConfig().isDowngradeEnabled();
    }

    /**
     * 恢复当前的降级状态
     */
    protected void restoreState() {
        downgradeIndex = 0;
        long levelLastClearTime = settings.getSharedPreferences().getLong(keyPrefix + "downgrade_time", 0);
        // A missing time reads as 0, so the else branch clears the keys and the row stays 0.
        if ((System.currentTimeMillis() - levelLastClearTime) < MAX_DOWNGRADE_TIME_MILL_SEC) { // 如果当前还在3个小时以内，就维持之前的级别不变
            downgradeIndex = settings.getSharedPreferences().getInt(keyPrefix + "downgrade_index", 0);
        } else {
            // 已经过了3个小时以上的时间，就需要清除对应的降级时间，降级的级别
            settings.getSharedPreferences().edit().remove(keyPrefix + "downgrade_time").remove(keyPrefix + "downgrade_index").apply();
        }
        // 复制规则表
        levelTable = (long[][]) (Array.newInstance(long.class, levelConfig.length, levelConfig[0].length));
        // Copying row by row into a fresh long[5][3] keeps per-instance edits off the shared
        // static levelConfig.
        for (int i = 0; i < levelConfig.length; i++) {
            System.arraycopy(levelConfig[i], 0, levelTable[i], 0, levelConfig[i].length);
        }

        if (policy != null) {
            int firstLevelLimit = policy.getFirstLevelLimit();
            // The policy value is not the cap itself: 0 means unlimited, -1 keeps 12, and any
            // other value sets 60.
            if (firstLevelLimit == 0) { // 策略为 0 时一级请求不限
                levelTable[0][2] = Integer.MAX_VALUE;
            } else if (-1 != firstLevelLimit) { // 策略不为 -1 时一级请求上限改为 60
                levelTable[0][2] = 60;
            }

            // 按策略的一级时间跨度重新计算其余级别的时间跨度，每级翻倍
            long firstTimeSpan = policy.getFirstTimeSpan();
            // Row 0 keeps its 60 s window; row 1 gets twice the span and each later row doubles
            // the one before. Example: 30,000 gives 60,000, 120,000, 240,000 and 480,000 ms.
            if (firstTimeSpan > 0) {
                for (int i = 1; i < levelTable.length; i++) {
                    if (i == 1) {
                        levelTable[i][0] = 2 * firstTimeSpan;
                    } else {
                        levelTable[i][0] = 2 * levelTable[i - 1][0];
                    }
                }
            }
        }
    }


    /**
     * 提升限流级别；已在最高级别时清零事件计数
     */
    public void recordSuccess() {
        if (!isActive()) {
            return;
        }
        if (downgradeIndex < levelTable.length - 1) {
            upgradeLevel(); // 未到最高级别时提升一级
        } else {
            eventCount = 0; // 已在最高级别，重新计数
        }
    }

    /**
     * 每次请求前调用，判断当前窗口内是否允许请求
     */
    public boolean allowRequest() {
        if (!isActive()) {
            return true;
        }

        // 得到当前的时间
        long now = System.currentTimeMillis();
        // windowStartTime starts at 0, so the first call opens a window. Example at row 0: that
        // call sets the count to 1, calls 2 to 12 within 60 s raise it to 12, and the 13th returns
        // false until the window ends.
        if (now - windowStartTime >= levelTable[downgradeIndex][0]) {
            windowCount = 1;// 重置更新
            windowStartTime = now;
        } else {
            if (windowCount >= levelTable[downgradeIndex][2]) {
                return false;
            }
            windowCount += 1;
        }
        return true;
    }

    /**
     * 记录一次事件，事件数达到要求或距上次调整超过半个小时时降低级别
     */
    public void recordEvent() {
        if (!isActive()) {
            return;
        }
        // 以下以下的情况启动降级
        // 1、当前的事件数已经达到要求
        // 2、当前的事件距离上一次的时间，已经大于半个小时
        final long now = System.currentTimeMillis();
        // Counts while below the row's threshold and within 30 minutes of the last change;
        // otherwise steps back a row. Example at row 1, threshold 5: five quick events raise
        // eventCount to 5 and the sixth moves to row 0. lastEventTime starts at 0, so the first
        // event after construction steps back at once.
        if (eventCount < levelTable[downgradeIndex][1] // 0,5,5,4,2
                && now - lastEventTime <= 30 * 60 * 1000) // 半个小时
        {
            eventCount += 1;
            return;
        }

        if (downgradeIndex > 0) // 已在最低级别时保持不变
        {
            downgradeLevel();
        }

    }

    /**
     * 进行降级
     */
    private void downgradeLevel() {
        final long now = System.currentTimeMillis();
        // The triggering event counts as 1 in the new row; the saved time and index let
        // restoreState resume here within three hours.
        downgradeIndex -= 1;
        windowCount = 1;
        eventCount = 1;
        windowStartTime = now;
        lastEventTime = now;
        settings.getSharedPreferences().edit()
                .putLong(keyPrefix + "downgrade_time", now)
                .putInt(keyPrefix + "downgrade_index", downgradeIndex)
                .apply();
    }

    /**
     * 进行提升
     */
    private void upgradeLevel() {
        final long now = System.currentTimeMillis();
        // windowCount 1 against a cap of 1 makes allowRequest refuse until the new, longer window
        // has passed.
        downgradeIndex += 1;
        windowCount = 1;
        eventCount = 0;
        windowStartTime = now;
        lastEventTime = now;
        settings.getSharedPreferences().edit()
                .putLong(keyPrefix + "downgrade_time", now)
                .putInt(keyPrefix + "downgrade_index", downgradeIndex)
                .apply();
    }
}
