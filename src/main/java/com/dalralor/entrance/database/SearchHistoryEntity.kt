/*
 * Room entity for one search query per user and device. Its defaults, equality, hashing and
 * printing work the same way as DocumentHistoryEntity, with queryText stored in the "query"
 * column. extraInfo is a plain constructor parameter that is copied into a mutable property
 * declared at the end of the class, and that property's setter checks PatchProxy first.
 */
package com.dalralor.entrance.database

import androidx.room.ColumnInfo
import androidx.room.Entity
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.dalralor.foundation.AppUtils
import com.dalralor.platform.services.Services

/**
 * 搜索记录表
 *
 * userId :用于区分用户
 * deviceId : 用于区分设备
 * updateTime : 用做列表排序
 * */
@Entity(tableName = "search_history_record", primaryKeys = ["query", "userId", "deviceId"])
class SearchHistoryEntity(
    @ColumnInfo(name = "query")
    val queryText: String,
    extraInfo: String ="{}",
    var status: Int =1,
    val userId:String = Services.getAccountService()?.userId ?: "",
    val deviceId:String =AppUtils.getAppHelper().getAccessToken(),
    var updateTime: Long = System.currentTimeMillis(),
    val createTime: Long = System.currentTimeMillis()

) {

    /**
     * Compares all seven fields, so a status or timestamp change makes two rows with the same key
     * unequal.
     */
    @Override
    override fun equals(other: Any?): Boolean {
        val result = PatchProxy.proxy(arrayOf(other), this, changeQuickRedirect, false, 979)
        if (result.isSupported) {
            return result.result as Boolean
        }

        if (this === other) return true

        if (other is SearchHistoryEntity) {
            val otherEntity = other
            return (this.queryText == otherEntity.queryText
                    && this.extraInfo == otherEntity.extraInfo
                    && this.status === otherEntity.status
                    && this.userId == otherEntity.userId
                    && this.deviceId == otherEntity.deviceId
                    && this.updateTime === otherEntity.updateTime
                    && this.createTime === otherEntity.createTime)
        }
        return false
    }

    @Override
    override fun hashCode(): Int {

        val result = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 977)
        if (result.isSupported) {
            return result.result as Int
        }

        // Uses the same order and fields as equals, with 31 as the multiplier at each step.
        var hash = queryText.hashCode()
        hash = 31 * hash + extraInfo.hashCode()
        hash = 31 * hash + status.hashCode()
        hash = 31 * hash + userId.hashCode()
        hash = 31 * hash + deviceId.hashCode()
        hash = 31 * hash + updateTime.hashCode()
        hash = 31 * hash + createTime.hashCode()

        return hash;
    }

    /**
     * The text includes the query and the user and device ids.
     */
    @Override
    override fun toString(): String {
        val result = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 980)
        if (result.isSupported) {
            return result.result as String
        }

        return "SearchHistoryEntity(" +
                "queryText=${queryText}, " +
                "extraInfo=${extraInfo}, " +
                "status=${status}, " +
                "userId=${userId}, " +
                "deviceId=${deviceId}, " +
                "updateTime=${updateTime}, " +
                "createTime=${createTime}" +
                ')';
    }

    /**
     * This property is initialized from the constructor parameter when the object is built, even
     * though it is declared after the methods. It must stay a property so that Room and equals can
     * read it.
     */
    var extraInfo = extraInfo
        set(value) {
            if (PatchProxy.proxy(arrayOf(value), this, changeQuickRedirect, false, 982).isSupported) {
                return
            }
            field = value
        }

    /**
     * Hotfix hook read by every proxied member of this class. While it is null, the normal bodies
     * run.
     */
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
