/*
 * Runs streaming speech recognition through SpeechAsrDelegate and relays the results to a single
 * AsrCallback. startRecognition checks the network and permissions before it registers the engine
 * listener, and startStreaming initializes the engine. Engine callbacks feed handleResponse and
 * handleError, which post to ThreadUtils before they call the listener. The flags isRecognizing,
 * isFinished and isActive are shared by these paths and the 10 s timeout handler, and they decide
 * whether output reaches the listener or is only logged as drop_out.
 */
package com.dalralor.platform.speech

import android.Manifest
import android.os.Message
import com.bytedance.android.standard.tools.network.NetworkUtils
import com.bytedance.common.utility.collection.WeakHandler
import com.ss.android.agilelogger.ALog
import com.dalralor.foundation.AppUtils
import com.dalralor.foundation.utils.ActivityTracker
import com.dalralor.foundation.utils.AppInfoProvider
import com.dalralor.foundation.utils.AudioFocusHelper
import com.dalralor.foundation.utils.ContextUtils
import com.dalralor.foundation.utils.PermissionHelper
import com.dalralor.foundation.utils.ThreadUtils
import com.dalralor.foundation.utils.ToastUtils2
import com.dalralor.foundation.utils.getStringRes
import com.dalralor.foundation.utils.runSafely
import com.dalralor.platform.R
import com.dalralor.platform.permission.showPermissionDialogWithMessage
import com.dalralor.platform.services.Services
import com.dalralor.speech.AiLabConfig
import com.dalralor.speech.SpeechConfig
import com.dalralor.speech.asr.SpeechAsrDelegate
import com.dalralor.speech.asr.ASRListener
import com.dalralor.speech.asr.ASRResponse
import com.dalralor.speech.asr.ASRResponseError
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class SpeechASRHelper : WeakHandler.IHandler {
    private var listener: AsrCallback? = null
    private var isRecognizing = false
    private var isFinished = false
    private var isActive = false
    private var handler = WeakHandler(this)
    private val dispatcher: AppInfoProvider = AppUtils.getAppHelper()
    /**
     * Read once at construction; if there is no account service or no user id, this is an empty
     * string, and startStreaming passes it to the engine as is.
     */
    private val userId: String = Services.getAccountService()?.userId.orEmpty()

    /**
     * Resets recognition, stops the engine, abandons audio focus and arms the timeout. Only a true
     * argument sets isFinished, so handleMsg logs time_out only when no result or error arrives
     * within 10 s after setListening(true).
     */
    fun setListening(isListening: Boolean) {
        isActive = isListening
        isRecognizing = false
        if (isListening) {
            isFinished = true
        }
        stopEngine()
        startTimeout()
        AudioFocusHelper.abandonFocus()
    }

    fun isRecognizing(): Boolean {
        return isRecognizing
    }

    fun getListener(): AsrCallback? {
        return listener
    }

    fun setListener(listener: AsrCallback?) {
        this.listener = listener
    }

    private val asrCallback = object : ASRListener {
        override fun onBegin() {
            ALog.e("SpeechASR", "onStart")
            // The start notification reaches the listener only while the permission grant has set
            // isRecognizing, and dispatchStartCallback posts it as onFinish.
            if (isRecognizing) {
                dispatchStartCallback()
            }
        }

        override fun onResult(response: ASRResponse, isFinished: Boolean) {
            ALog.d("SpeechASR", "onSuccess : data = $response")
            // A result cancels the pending timeout before its handling is posted, so a result
            // within 10 s of setListening suppresses the time_out log.
            cancelTimeout()
            runSafely {
                ThreadUtils.getInstance().post {
                    handleResponse(response, isFinished)
                }
                dispatcher.isNightMode()
            }
        }

        override fun onEnd() {

        }

        override fun onError(error: ASRResponseError) {
            ALog.d("SpeechASR", "onError : error = $error")
            cancelTimeout()
            handleError(error)
        }
    }

    private fun stopEngine() {
        SpeechAsrDelegate.stop()
    }

    private fun registerEngineCallback() {
        SpeechAsrDelegate.setListener(asrCallback)
    }

    private fun startTimeout() {
        cancelTimeout()
        // message 1000 reports a timeout unless a result cancels it within 10 s
        handler.sendEmptyMessageDelayed(1000, 10000L)
    }

    private fun cancelTimeout() {
        handler.removeCallbacksAndMessages(null)
    }

    private fun dispatchStartCallback() {
        ThreadUtils.getInstance().post {
            listener?.onFinish()
        }
    }

    fun destroy() {
        // Clearing isActive sends any handleResponse or handleError block that is still queued
        // down the drop_out branch. Because listener is nulled below, those blocks then deliver
        // nothing.
        isActive = false
        // Logs the flag values from before the timeout is cancelled, then stops the engine
        // and clears the listener.
        listener?.onReportLog("drop_out", isRecognizing, isFinished, false)
        cancelTimeout()
        stopEngine()
        listener = null
        ALog.d("SpeechASRHelper", "destroy engine")
    }

    fun startRecognition() {
        // A call made while isRecognizing is set is ignored. With no network, the user sees a
        // toast, the listener gets an ASRResponseError carrying the same message, and no
        // permission dialog is shown.
        if (!isRecognizing) {
            if (!NetworkUtils.a(ContextUtils.getAppContext())) {
                ToastUtils2.showToast(R.string.network_no_net)
                listener?.onEvent(ASRResponseError(errMsg = getStringRes(R.string.network_no_net)))
                return
            }

            val (permissions, msg) = getPermissions()
            PermissionHelper.showPermissionDialogWithMessage(ActivityTracker.getTopActivity(), permissions, msg) {
                PermissionHelper.requestPermissions(ActivityTracker.getTopActivity(), permissions) {
                    // State changes only when the permission request callback runs: audio focus is
                    // requested, isRecognizing and isActive are set, isFinished is cleared and
                    // asrCallback is registered. The engine itself is initialized by
                    // startStreaming.
                    AudioFocusHelper.requestFocus(durationHint = 2)
                    isRecognizing = true
                    isFinished = false
                    isActive = true
                    registerEngineCallback()
                }
            }

        }
    }

    fun startStreaming(maxRecordTime: Int = 0) {
        // The engine's init runs in GlobalScope, so it is not cancelled by destroy or by this object
        // going away.
        GlobalScope.launch {
            SpeechAsrDelegate.init(
                SpeechConfig(
                    context = ContextUtils.getAppContext(),
                    isDebugMode = dispatcher.isNightMode(),
                    appVersion = dispatcher.getLogLevel().toString(),
                    deviceId = dispatcher.getAccessToken(),
                    appId = dispatcher.flavor,
                    appUpdateVersion = dispatcher.getBuildNumber().toString(),
                    userId = userId,
                    limitDuration = 60000,
                    labConfig = AiLabConfig(vadTailTime = 0, cluster = "edu_stream_easylearning")
                )
            )
        }
    }

    override fun handleMsg(msg: Message?) {
        // Only message 1000 is handled, and it is logged as time_out only while isFinished is
        // still true, that is, when no result or error has arrived since setListening(true).
        if (msg != null && msg.what == 1000) {
            ALog.d("SpeechASRHelper", "handleMsg timeout")
            if (isFinished) {
                listener?.onReportLog("time_out", isRecognizing, isFinished, isActive)
            }
        }
    }

    private fun handleError(error: ASRResponseError) {
        // The engine is stopped and the flags are cleared before posting, so the posted block sees
        // both as false. An active session gets onEvent once and isActive then turns false; an
        // inactive session only logs drop_out with the error.
        stopEngine()
        isFinished = false
        isRecognizing = false
        ThreadUtils.getInstance().post {
            if (!isActive) {
                listener?.onReportLog("drop_out", isRecognizing, isFinished, isActive, null, error)
            } else {
                isActive = false
                listener?.onEvent(error)
            }
        }
    }

    private fun handleResponse(response: ASRResponse, isFinished: Boolean) {
        // The parameter isFinished shadows the field. this.isFinished is the timeout flag and is
        // always cleared here, while the parameter marks a final result: a partial result leaves
        // isRecognizing true, and a final one clears it before the posted block reads it.
        this.isFinished = false
        if (isFinished) {
            this.isRecognizing = false
        }
        ThreadUtils.getInstance().post {
            if (!isActive) {
                listener?.onReportLog("drop_out", isRecognizing, this.isFinished, isActive, response)
            } else {
                listener?.onResponse(response, isFinished)
            }
        }
    }

    companion object Statics {
        /**
         * When the app helper's isNightMode() returns true, write-storage is requested along with
         * record audio and a combined message is shown; otherwise only record audio is requested.
         */
        fun getPermissions(): Pair<Array<String>, String> {
            return if (AppUtils.getAppHelper().isNightMode()) {
                arrayOf(
                    Manifest.permission.RECORD_AUDIO,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE) to getStringRes(R.string.permission_msg_read_write_record_audio)
            } else {
                arrayOf(Manifest.permission.RECORD_AUDIO) to getStringRes(R.string.permission_msg_record_audio)
            }
        }
    }
}
