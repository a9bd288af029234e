/*
 * Connects the push channel to the app. register installs a FrontierHost as the WsChannelManager2
 * config and then registers the red-dot handler. FrontierHost supplies the manager with app
 * objects, an on/off flag and per-user storage for the last read message id and other string
 * settings, all keyed by the current account's userId. When the manager subscribes, requestMsgList
 * sends GetWsMsg with the last read id. FetchCallback then turns the response into FrontierMessage
 * objects through dispatchMessages and convertMessage, hands the list to the subscriber's callback
 * and ends the quality report.
 */
package com.dalralor.platform.wschannel

import android.app.Application
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.retrofit2.Call
import com.bytedance.retrofit2.Callback
import com.bytedance.retrofit2.SsResponse
import com.dallaren.quality.QualityReporter
import com.ss.android.agilelogger.ALog
import com.dalralor.foundation.AppUtils
import com.dalralor.foundation.utils.AppInfoProvider
import com.dalralor.network.frontier.FrontierConfig
import com.dalralor.network.frontier.FrontierMessage
import com.dalralor.network.frontier.MessageExtra
import com.dalralor.network.frontier.WsChannelManager2
import com.dalralor.platform.network.ClientApiHolder
import com.dalralor.platform.services.Services
import com.dalralor.platform.utils.SharedPrefsStore
import com.dalralor.quality.business.MainQualityScene
import com.dalralor.quality.net.ApiRequestReporter
import com.dalralor.xxy.model.nano.RespOfGetWsMsg
import com.dalralor.xxy.model.nano.WsMessage
import com.dalralor.xxy.model.nano.WsMessageExtra

object WsChannelHelper {

    /**
     * Installs a fresh FrontierHost as the config first, then registers the red-dot handler
     * through WsRedDotRegistrar.
     */
    fun register() {
        if (PatchProxy.proxy(emptyArray(), this, changeQuickRedirect, false, 7958).isSupported) {
            return
        }
        WsChannelManager2.setConfig(FrontierHost())
        WsRedDotRegistrar.register()
    }


    /**
     * Copies only msgStatus into a new MessageExtra; a null input returns null, so
     * FrontierMessage.extra stays null when no extra came with the message.
     */
    private fun convertExtra(msgExtra: WsMessageExtra?): MessageExtra? {
        val PatchProxy_result = PatchProxy.proxy(
            arrayOf<Any?>(msgExtra),
            this,
            changeQuickRedirect,
            false,
            7957
        )
        if (PatchProxy_result.isSupported) {
            return PatchProxy_result.result as MessageExtra?
        }
        return if (msgExtra == null) {
            null
        } else MessageExtra().apply {
            this.status = msgExtra.msgStatus
        }
    }

    /**
     * Maps one server message to the channel model: msgId is stored in its toString form, while
     * type and content are copied unchanged.
     */
    private fun convertMessage(message: WsMessage): FrontierMessage {
        val PatchProxy_result = PatchProxy.proxy(
            arrayOf<Any?>(message),
            this,
            changeQuickRedirect,
            false,
            7955
        )
        if (PatchProxy_result.isSupported) {
            return PatchProxy_result.result as FrontierMessage
        }
        return FrontierMessage().apply {
            this.msgId = message.msgId.toString()
            this.type = message.msgType
            this.content = message.content
            this.extra = convertExtra(message.extra)
        }
    }

    /**
     * Shared by every method of this object; each one passes it to PatchProxy.proxy and returns
     * early when the result reports isSupported.
     */
    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null

    /**
     * Retrofit callback for a single GetWsMsg request, where reporter tracks that request's
     * quality event and function is the subscriber callback that receives the converted list.
     */
    class FetchCallback(
        private val reporter: ApiRequestReporter,
        private val function: (msgList: ArrayList<FrontierMessage>) -> Unit?
    ) : Callback<RespOfGetWsMsg> {

        companion object {
            @JvmField
            var changeQuickRedirect: ChangeQuickRedirect? = null
        }

        /**
         * On failure the subscriber callback is never invoked, so it gets no list at all, not even
         * an empty one; only the exception is reported.
         */
        override fun onFailure(call: Call<RespOfGetWsMsg>?, t: Throwable?) {
            if (PatchProxy.proxy(arrayOf<Any?>(call, t), this, changeQuickRedirect, false, 7945).isSupported) {
                return
            }
            ALog.d("WsChannelHelper", "failure")
            reporter.reportException(t)
        }

        /**
         * Any response, including a null one or one without a body, still reaches
         * dispatchMessages, which then passes an empty list; reportEnd runs only after the
         * subscriber callback returns.
         */
        override fun onResponse(call: Call<RespOfGetWsMsg>?, response: SsResponse<RespOfGetWsMsg>?) {
            if (PatchProxy.proxy(arrayOf<Any?>(call, response), this, changeQuickRedirect, false, 7944).isSupported) {
                return
            }
            ALog.d("WsChannelHelper", "response : ${response?.body()}")
            val messages = response?.body()?.wsMessages?.asList()
            dispatchMessages(messages, function)
            reporter.reportEnd()
        }
    }

    /**
     * Config object handed to WsChannelManager2, which calls back into it for app objects,
     * per-user storage and message fetching.
     */
    class FrontierHost : FrontierConfig {

        companion object {
            @JvmField
            var changeQuickRedirect: ChangeQuickRedirect? = null
        }

        override fun getApplication(): Application? {
            val PatchProxy_result = PatchProxy.proxy(emptyArray(), this, changeQuickRedirect, false, 7947)
            if (PatchProxy_result.isSupported) {
                return PatchProxy_result.result as Application
            }
            return AppUtils.getAppHelper().application
        }

        override fun getDeviceId(): String {
            val PatchProxy_result = PatchProxy.proxy(emptyArray(), this, changeQuickRedirect, false, 7946)
            if (PatchProxy_result.isSupported) {
                return PatchProxy_result.result as String
            }
            return AppUtils.getAppHelper().getAppName()
        }

        override fun getThreadPool(): AppInfoProvider? {
            val PatchProxy_result = PatchProxy.proxy(emptyArray(), this, changeQuickRedirect, false, 7948)
            if (PatchProxy_result.isSupported) {
                return PatchProxy_result.result as AppInfoProvider
            }
            return AppUtils.getAppHelper()
        }

        override fun isEnabled(): Boolean {
            val PatchProxy_result = PatchProxy.proxy(emptyArray(), this, changeQuickRedirect, false, 7950)
            if (PatchProxy_result.isSupported) {
                return PatchProxy_result.result as Boolean
            }
            return AppUtils.getAppHelper().isNightMode() && AppUtils.getAppHelper().isTestEnv()
        }

        /**
         * Reads from the store partition of the current userId, using "" as the user argument when
         * there is no account service or userId; the other storage methods below do the same.
         */
        override fun getLastReadMsgId(): Long {
            val PatchProxy_result = PatchProxy.proxy(emptyArray(), this, changeQuickRedirect, false, 7953)
            if (PatchProxy_result.isSupported) {
                return PatchProxy_result.result as Long
            }
            val userId = Services.getAccountService()?.userId ?: ""
            ALog.i("WsChannelHelper", "getLastReadMsgId userId = $userId")
            return SharedPrefsStore.getLong(userId, "last_read_message_id")
        }


        /**
         * Same per-user lookup for any key; putString writes to the same place, so a value put
         * there reads back here for the same user.
         */
        override fun getConfigValue(key: String): String {
            val PatchProxy_result = PatchProxy.proxy(arrayOf<Any?>(key), this, changeQuickRedirect, false, 7949)
            if (PatchProxy_result.isSupported) {
                return PatchProxy_result.result as String
            }
            val userId = Services.getAccountService()?.userId ?: ""
            return SharedPrefsStore.getString(userId, key)
        }

        /**
         * Writes under the same "last_read_message_id" key that getLastReadMsgId reads, so that
         * method returns this id afterwards for the same user.
         */
        override fun setLastReadMsgId(msgId: Long) {
            if (PatchProxy.proxy(arrayOf<Any?>(msgId), this, changeQuickRedirect, false, 7951).isSupported) {
                return
            }
            val userId = Services.getAccountService()?.userId ?: ""
            ALog.i("WsChannelHelper", "setLastReadMsgId userId = $userId msgId = $msgId")
            SharedPrefsStore.putLong(userId, "last_read_message_id", msgId)
        }

        /**
         * A subscription is answered by a network fetch, so the callback runs later from
         * FetchCallback, or never if the fetch is skipped or fails.
         */
        override fun subscribeMessages(onRequestMsgList: (msgList: ArrayList<FrontierMessage>) -> Unit?) {
            if (PatchProxy.proxy(arrayOf<Any?>(onRequestMsgList), this, changeQuickRedirect, false, 7954).isSupported) {
                return
            }
            requestMsgList(onRequestMsgList)
        }

        override fun putString(key: String, value: String) {
            if (PatchProxy.proxy(arrayOf<Any?>(key, value), this, changeQuickRedirect, false, 7952).isSupported) {
                return
            }
            val userId = Services.getAccountService()?.userId ?: ""
            SharedPrefsStore.putString(userId, key, value)
        }

        override fun getSdkVersion(): Int {
            return 77
        }
    }

    /**
     * Creates a red-dot quality event and a reporter named after the endpoint path, reports the
     * start, then enqueues GetWsMsg with the manager's last read id as a string; for example, id
     * 42 is sent as "42".
     */
    private fun requestMsgList(function: (msgList: ArrayList<FrontierMessage>) -> Unit?) {
        if (PatchProxy.proxy(arrayOf<Any?>(function), this, changeQuickRedirect, false, 7960).isSupported) {
            return
        }
        // Nothing to fetch without an access token
        if (AppUtils.getAppHelper().getAccessToken().isEmpty()) {
            return
        }
        val event = QualityReporter.createEvent(MainQualityScene.RedDot)
        val reporter = ApiRequestReporter(event, "/el/v0/app/getWsMsg")
        reporter.reportInfo()
        val msgId = WsChannelManager2.getLastReadMsgId()
        ClientApiHolder.getClientApi().GetWsMsg(msgId.toString()).enqueue(FetchCallback(reporter, function))
    }

    /**
     * Converts each WsMessage in order; a null list gives an empty ArrayList, so unless the proxy
     * takes over, function is called exactly once per dispatch.
     */
    private fun dispatchMessages(list: List<WsMessage>?, function: (msgList: ArrayList<FrontierMessage>) -> Unit?) {
        if (PatchProxy.proxy(arrayOf<Any?>(list, function), this, changeQuickRedirect, false, 7959).isSupported) {
            return
        }
        val messages = arrayListOf<FrontierMessage>()
        list?.forEach {
            messages.add(convertMessage(it))
        }
        function.invoke(messages)
    }
}
