package com.dalralor.entrance.searchresult.entities

/**
 * VIP 内容锁可锁定的
 */
interface VipLockable {
    /**
     * 可能被 VIP 锁住了
     */
    val isVipLocked: Boolean

    /**
     * 更新 vip 锁的状态
     */
    fun updateVipLock(unLock: Boolean): Boolean
}
