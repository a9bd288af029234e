/*
 * Turns on the desktop red badge in the app-context RedbadgeSetting and stores its arguments; each
 * run() repeats both writes.
 */
package com.dalralor.push

import com.ss.android.newmedia.redbadge.setting.RedbadgeSetting
import com.dalralor.foundation.utils.ContextUtils

class DesktopRedBadgeInitTask : Runnable {
    override fun run() {
        setupDesktopRedBadge()
    }

    //配置桌面红色角标
    private fun setupDesktopRedBadge() {
        RedbadgeSetting.getInstance(ContextUtils.getAppContext())
            .setIsDesktopRedBadgeShow(true)
        // The arguments are stored as one JSON string literal, not through separate setters.
        val settingConfigs =
            "{\"max_show_times\": 4, \"query_waiting_duration\": 30, \"strategy\": \"default_strategy\"}"
        RedbadgeSetting.getInstance(ContextUtils.getAppContext())
            .setDesktopRedBadgeArgs(settingConfigs)
    }
}
