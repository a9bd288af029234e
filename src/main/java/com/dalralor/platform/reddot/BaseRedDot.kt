/*
 * Holds one red dot's state: a status and a type that are loaded from and saved to the string
 * store behind WsChannelManager2 under the subclass key, plus a visibility flag kept only in
 * memory. Every change ends in notifyObservers, which posts the object itself to the subclass
 * LiveData through ThreadUtils.
 */
package com.dalralor.platform.reddot

import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import com.ss.android.agilelogger.ALog
import com.dalralor.foundation.utils.GsonUtils
import com.dalralor.foundation.utils.ThreadUtils
import com.dalralor.network.frontier.MessageExtra
import com.dalralor.network.frontier.WsChannelManager2
import org.json.JSONObject

abstract class BaseRedDot {
    private val logTag = "BaseRedDotRepository"
    /**
     * The value is -1 until the cache or a message sets it, and isStatusCleared is true only for
     * 0, so an unset dot is not cleared.
     */
    private var msgStatus: Int = -1
    private var redDotType: Int = 0

    // 是否可见，不需要写入缓存
    private var visible: Boolean = false

    open fun isVisible(): Boolean {
        return visible
    }

    fun setVisible(visible: Boolean) {
        this.visible = visible
        notifyObservers()
    }
    open val isStatusCleared: Boolean
        get() = msgStatus == 0

    fun markActive() {
        msgStatus = 1
        saveToCache()
        notifyObservers()
    }

    fun notifyObservers() {
        ThreadUtils.getInstance().post {
            (getLiveData() as MutableLiveData<BaseRedDot>).value = this@BaseRedDot
        }
    }

    abstract fun getLiveData(): MutableLiveData<out BaseRedDot>
    abstract fun getCacheKey(): String

    private fun saveToCache(){
        if (TextUtils.isEmpty(getCacheKey())) {
            return
        }
        JSONObject().apply {
            put("msg_status", msgStatus)
            put("red_dot_type", redDotType)
        }.run {
            WsChannelManager2.getInfo()?.putString(getCacheKey(), toString())
        }

    }
    private fun loadFromCache(){
        if (TextUtils.isEmpty(getCacheKey())) {
            return
        }
        val jo = GsonUtils.parseJsonObject(WsChannelManager2.getInfo()?.getConfigValue(getCacheKey()))
        msgStatus = jo.optInt("msg_status", -1)
        redDotType = jo.optInt("red_dot_type", 0)
        notifyObservers()
    }
    init {
        // This runs inside the superclass constructor, so getCacheKey must not depend on subclass
        // fields that are not yet initialised.
        loadFromCache()
    }

    fun handleMessage(entity: RedDotEntity, extra: MessageExtra?) {
        ALog.d(logTag, "onReceiveMsg: entity:${entity.redDotType},extra:$extra")
        redDotType = entity.redDotType
        // A missing extra is stored as status 0, which reads as cleared.
        msgStatus = extra?.status ?: 0
        saveToCache()
        notifyObservers()
    }
}
