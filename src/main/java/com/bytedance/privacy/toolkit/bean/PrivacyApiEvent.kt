/*
 * Holds one recorded privacy-API event: action type, time, content, backtrace and scene. Its
 * equality and hashing ignore the timestamp, so the same call seen at different times compares
 * equal.
 */
package com.bytedance.privacy.toolkit.bean

import com.bytedance.privacy.toolkit.utils.StackTraceFormatter

/**
 * 隐私API事件数据类
 */
data class PrivacyApiEvent(
    /**
     * 动作类型标识符
     */
    var actionType: String = "",
    /**
     * 事件时间戳
     */
    var timestamp: Long = 0L,
    /**
     * 事件内容描述
     */
    var content: String = "",
    /**
     * 堆栈回溯信息
     */
    var backtrace: String = "",
    /**
     * 触发场景标识
     */
    @Suppress("MemberVisibilityCanBePrivate")
    var scene: Int = 0
) : IEvent {

    /**
     * A null throwable leaves the current backtrace untouched; otherwise the formatted stack text
     * replaces it.
     */
    fun setThrowable(throwable: Throwable?) {
        throwable?.let {
            this.backtrace = StackTraceFormatter.formatStackTrace(it)
        }
    }

    // 比较时不包含 timestamp
    override fun equals(other: Any?): Boolean {
        if (other == null) return false
        val another = other as? PrivacyApiEvent ?: return false
        return this.actionType == another.actionType &&
                this.content == another.content &&
                this.backtrace == another.backtrace &&
                this.scene == another.scene
    }

    /**
     * Like equals, the hash leaves timestamp out, so equal events hash alike.
     */
    override fun hashCode(): Int {
        // Folds the four fields that equals compares with the usual 31 multiplier; the scene Int
        // contributes its own value.
        var result = actionType.hashCode()
        result = 31 * result + content.hashCode()
        result = 31 * result + backtrace.hashCode()
        result = 31 * result + scene.hashCode()
        return result
    }

    /**
     * Unlike equals, the text includes the timestamp, and the backtrace is printed in full, so the
     * output can be long.
     */
    override fun toString(): String {
        return "PrivacyApiEvent(" +
            "actionType='$actionType', " +
            "timestamp=$timestamp, " +
            "content='$content', " +
            "backtrace='$backtrace', " +
            "scene=$scene" +
            ")"
    }
}
