/*
 * Keeps the VIP flag in preferences and spreads changes to the rest of the app. refreshVipInfo
 * enqueues a GetUserRight call, and its callback passes the result to applyUserRight. That method
 * writes the flag, posts it to vipStatusData, and notifies registered listeners only when the
 * value flips.
 */
package com.dalralor.entrance.searchresult.utils

import androidx.lifecycle.MutableLiveData

import com.dalralor.foundation.utils.SpUtils
import com.dalralor.platform.network.ClientApiHolder
import com.dalralor.platform.utils.postValueIfChange
import com.dalralor.xxy.model.nano.GetUserRightResp

import java.util.concurrent.CopyOnWriteArrayList

/**
 * Vip会员 Manager
 */
object UserVipManager {

    private val vipSpUtils = SpUtils.getInstance("user_vip")

    /**
     * Seeded from the stored flag when the object is first used.
     */
    val vipStatusData = MutableLiveData(isVip)

    val isVip
        get() = vipSpUtils.getBoolean("user_vip_info", false)

    /**
     * Copy-on-write list, so listeners can be added while notifyListeners iterates.
     */
    private val vipListeners = CopyOnWriteArrayList<StateListener>()

    fun addListener(listener: StateListener) {
        vipListeners.add(listener)
    }

    private fun notifyListeners(isVip: Boolean) {
        vipListeners.forEach {
            it.onStateChanged(isVip)
        }
    }

    /**
     * 更新UserRight并通知监听者
     */
    fun refreshVipInfo(callback: UserRightCallback? = null) {
        val call = ClientApiHolder.getClientApi().GetUserRight()
        call.enqueue(UserVipInfoCallback(callback))
    }

    fun applyUserRight(resp: GetUserRightResp) {
        // Reads the old flag before overwriting it, so the check below compares the old value
        // against the new one.
        val isVip = isVip

        val isEffective = resp.userRight.isEffective

        vipSpUtils.putBoolean("user_vip_info", isEffective)
        vipStatusData.postValueIfChange(isEffective)

        if (isEffective != isVip) {
            notifyListeners(isEffective)
        }
    }
}
