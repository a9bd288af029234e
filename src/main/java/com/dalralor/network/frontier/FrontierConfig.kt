/*
 * Host-supplied settings for the channel: key-value config, storage for the last-read message id,
 * device, SDK and app info, a message subscription and an enabled switch.
 */
package com.dalralor.network.frontier

import android.app.Application
import com.dalralor.foundation.utils.AppInfoProvider

interface FrontierConfig {
    fun getConfigValue(key: String): String

    fun putString(key: String, value: String)

    fun getLastReadMsgId(): Long
    fun setLastReadMsgId(msgId: Long)

    fun subscribeMessages(listener: (messages: ArrayList<FrontierMessage>) -> Unit?)

    fun getDeviceId(): String
    fun getSdkVersion(): Int
    fun getApplication(): Application?

    fun getThreadPool(): AppInfoProvider?

    fun isEnabled(): Boolean
}
