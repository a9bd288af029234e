/*
 * Room entity for one document-recognition record, keyed by book id, user and device. userId and
 * deviceId default from the account service and the app helper, and both timestamps default to the
 * current time in milliseconds. equals, hashCode and toString each check PatchProxy first and
 * otherwise work over all seven fields.
 */
package com.dalralor.entrance.database

import androidx.room.ColumnInfo
import androidx.room.Entity
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.dalralor.foundation.AppUtils
import com.dalralor.platform.services.Services

/**
 * 文档识别记录表
 *
 * bookId 书本id
 * extraInfo:扩展字段
 * userId :用于区分用户
 * deviceId : 用于区分设备
 * updateTime : 用做列表排序
 * */
@Entity(
    tableName = "document_history_record",
    primaryKeys = ["reference_book_id", "userId", "deviceId"]
)
/**
 * The primary key spans three columns, so the same book can have one row per user and device.
 */
class DocumentHistoryEntity(
    @ColumnInfo(name = "reference_book_id")
    val bookId: String,
    val extraInfo: String = "{}",
    var status: Int = 1,
    val userId: String = Services.getAccountService()?.userId ?: "",
    val deviceId: String = AppUtils.getAppHelper().getAccessToken(),
    var updateTime: Long = System.currentTimeMillis(),
    val createTime: Long = System.currentTimeMillis()

) {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun equals(other: Any?): Boolean {

        val result = PatchProxy.proxy(arrayOf(other), this, changeQuickRedirect, false, 934)
        if (result.isSupported) {
            return result.result as Boolean
        }

        if (this === other) return true

        if (other is DocumentHistoryEntity) {
            val otherEntity = other
            // Equality covers every field, not just the primary key. Two rows for the same book,
            // user and device differ once status or updateTime changes.
            return (this.bookId == otherEntity.bookId
                    && this.extraInfo == otherEntity.extraInfo
                    && this.status === otherEntity.status
                    && this.userId == otherEntity.userId
                    && this.deviceId == otherEntity.deviceId
                    && this.updateTime === otherEntity.updateTime
                    && this.createTime === otherEntity.createTime)
        }
        return false
    }

    override fun hashCode(): Int {

        val result = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 933)
        if (result.isSupported) {
            return result.result as Int
        }

        // Folds the same seven fields that equals compares, in order, as hash = 31 * hash + field.
        // Objects that are equal therefore hash alike.
        var hash = bookId.hashCode()
        hash = 31 * hash + extraInfo.hashCode()
        hash = 31 * hash + status.hashCode()
        hash = 31 * hash + userId.hashCode()
        hash = 31 * hash + deviceId.hashCode()
        hash = 31 * hash + updateTime.hashCode()
        hash = 31 * hash + createTime.hashCode()
        return hash;
    }

    /**
     * Prints every field, including userId and deviceId.
     */
    override fun toString(): String {
        val result = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 936)
        if (result.isSupported) {
            return result.result as String
        }

        return "DocumentHistoryEntity(" +
                "bookId=${bookId}, " +
                "extraInfo=${extraInfo}, " +
                "status=${status}, " +
                "userId=${userId}, " +
                "deviceId=${deviceId}, " +
                "updateTime=${updateTime}, " +
                "createTime=${createTime}" +
                ')';
    }
}
