/*
 * Drives a speech recognition engine. init stores the config, sets up monitoring, and creates and
 * configures an engine handle, but does nothing when the cluster and user id match a previous
 * successful init. setListener then attaches the internal callback, sends the start directive and
 * arms a timer that calls stop after the configured limit. Engine callbacks are routed by message
 * type to handlers that update the quality tracker and forward begin, end, result and error events
 * to a weakly held listener. init must come before setListener, or the start result falls back to
 * -1 and an error is reported.
 */
package com.dalralor.speech.asr

import android.text.TextUtils
import com.bytedance.services.apm.api.EnsureManager
import com.bytedance.speech.speechengine.SpeechEngine
import com.ss.android.agilelogger.ALog
import com.dalralor.foundation.utils.GsonUtils
import com.dalralor.foundation.utils.MiscUtils
import com.dalralor.foundation.utils.ToastUtils2
import com.dalralor.quality.SubErrNo
import com.dalralor.quality.asr.SpeechQualityTracker
import com.dalralor.speech.AsrResultParser
import com.dalralor.speech.SpeechConfig
import java.lang.ref.WeakReference
import java.util.Timer
import java.util.TimerTask

class SpeechAsrEngine : ASREngine {
    companion object {
        /**
         * Created eagerly, so every getInstance call returns this one object and all fields below
         * are shared by every caller.
         */
        private val sInstance: ASREngine = SpeechAsrEngine()

        fun getInstance(): ASREngine {
            return sInstance
        }
    }

    /**
     * Set only by initEngine, true when initEngine returns 0; canReuse clears it when the cluster
     * or user id changes and reads it to decide whether init can be skipped.
     */
    @Volatile
    private var initialized: Boolean = false
    /**
     * The last config passed to init; canReuse compares against it, and getTimeout, initMonitor
     * and initEngine read it.
     */
    private var config: SpeechConfig? = null

    private var speechEngine: SpeechEngine? = null
    /**
     * 0 means creation failed or never happened; every option and directive call passes this
     * handle.
     */
    private var engineHandle: Long = 0
    /**
     * A null listener in setListener keeps the previous reference; once the listener is collected,
     * every callback becomes a no-op.
     */
    private var listenerRef: WeakReference<ASRListener>? = null

    /**
     * At most one pending auto-stop; scheduleTimeout cancels any earlier timer before creating a
     * new one.
     */
    private var timeoutTimer: Timer? = null

    /**
     * Types 1001, 1002 and 1003 go to the start, stop and error handlers. Types 1201 and 1204 both
     * go to onEngineResult, with only 1204 marked final. Any other type is only logged.
     */
    private val engineListener: SpeechEngine.a = object : SpeechEngine.a {
        override fun a(type: Int, data: ByteArray?, len: Int) {
            ALog.d("SpeechASR", "engineListener type : $type")
            when (type) {
                1001 -> {
                    onEngineStart(type, data, len)
                }
                1002 -> {
                    onEngineStop(type, data, len)
                }
                1003 -> {
                    onEngineError(type, data, len)
                }
                1201 -> {
                    onEngineResult(type, data, len, false)
                }
                1204 -> {
                    onEngineResult(type, data, len, true)
                }
                // The type itself becomes the error code, with a fixed message and no payload.
                1300 -> {
                    onError(type, "Nlu result.", "")
                }
                else -> {
                    ALog.d("SpeechASR", "engineListener unknow type : $type")
                }
            }
        }
    }

    override fun init(config: SpeechConfig) {
        if (canReuse(config)) {
            ALog.d("SpeechASR", "ASR engineInitCheck success, engine has init, return")
            return
        } else {
            ALog.d("SpeechASR", "ASR engineInitCheck fail, engine has not init")
        }
        // Stored before initMonitor and initEngine because both read this.config rather than a
        // parameter.
        this.config = config
        initMonitor()
        // canReuse returned false, so initialized is false here; if initEngine throws, the handler
        // logs and reports it and the engine stays marked uninitialised.
        MiscUtils.runSafelyWithHandler({
            initEngine()
        }, {
            ALog.e("SpeechASR", "ASR engine init error!")
            EnsureManager.ensureNotReachHere(it)
        })
    }

    override fun setListener(listener: ASRListener?) {
        if (listener != null) {
            this.listenerRef = WeakReference(listener)
        }
        // The callback is registered again on each call; if the engine was never created, nothing
        // is registered.
        speechEngine?.setListener(engineListener)

        // -1 when the engine was never created
        val startRet = speechEngine?.sendDirective(engineHandle, 1000, "") ?: -1

        // Any non-zero start result is reported through onError with that code, and no timeout is
        // scheduled.
        if (startRet != 0) {
            onError(startRet, "engine start error", "")
            return
        }
        scheduleTimeout(getTimeout())
    }

    override fun stop() {
        // Cancelling first means a manual stop leaves no auto-stop pending; when the timer fires,
        // this runs on the timer's own thread.
        cancelTimer()
        speechEngine?.sendDirective(engineHandle, 1100, "")
    }

    private fun getTimeout(): Long {
        // In milliseconds; with no config the limit is 60000, i.e. 60 seconds.
        return this.config?.limitDuration ?: 60000L
    }

    private fun cancelTimer() {
        // A cancelled java.util.Timer cannot schedule again, so the field is cleared and
        // scheduleTimeout builds a new one.
        timeoutTimer?.apply {
            cancel()
            purge()
            timeoutTimer = null
        }
    }

    private fun initMonitor() {
        val config = this.config
        if (config == null) {
            ALog.e("SpeechASR", "config is null")
            // Reported but not thrown, so init still goes on to initEngine, which also finds no
            // config and returns.
            EnsureManager.ensureNotReachHere("ASR initMonitor, config is null")
            return
        }
        val context = config.context
        val deviceId = config.deviceId
        val appId = config.appId
        val appVersion = config.appVersion
        val appUpdateVersion = config.appUpdateVersion
        val regionType = config.labConfig.regionType
        // regionType 0 selects the first host and any other value the second. initEngine instead
        // distinguishes 1, 2 and everything else, so regionType 2 gets the second host here but
        // the second regional address there.
        val settingUrl = if (regionType == 0) "https://mon.snssdk.com/monitor/appmonitor/v2/settings" else "https://mon.isnssdk.com/monitor/appmonitor/v2/settings"

        val uploadUrl = if (regionType == 0) "https://mon.snssdk.com/monitor/collect/" else "https://mon.isnssdk.com/monitor/collect/"


        // The seven values are passed in this order, and init calls this before initEngine.
        com.bytedance.speech.speechengine.a.a(
            context,
            deviceId,
            appId,
            appVersion,
            appUpdateVersion,
            settingUrl,
            uploadUrl
        )
    }

    private fun initEngine() {
        val config = this.config
        if (config == null) {
            ALog.e("SpeechASR", "config is null")
            return
        }

        val isDebugMode = config.isDebugMode
        val debugPath = config.labConfig.debugPath
        val outFilePath = config.labConfig.outFilePath

        val appId = config.appId
        val uid = config.userId
        val cluster = config.labConfig.cluster
        val regionType = config.labConfig.regionType

        // 1 and 2 select regional addresses, and any other value, including 0, falls back to the
        // default.
        val baseUrl =  when(regionType) {
            1 -> {
                "wss://speech-maliva.bytedance.com"
            }
            2 -> {
                "wss://speech-alisg.bytedance.com"
            }
            else -> {
                "wss://speech.bytedance.com"
            }
        }

        // If this yields null, the handle below becomes 0 and the method stops at the failure
        // check.
        this.speechEngine = com.bytedance.speech.speechengine.a.a()
        // 创建引擎实例。
        this.engineHandle = speechEngine?.createEngine() ?: 0
        // On failure the user sees a toast, initialized stays false, and the next init tries
        // everything again.
        if (engineHandle == 0L) {
            ALog.e("SpeechASR", "Speech ASR Fail to init engine!")
            ToastUtils2.showToast("语音识别引擎初始化识别，请重试")
            return
        }

        // Debug mode logs at TRACE into debugPath; otherwise only FATAL messages are logged and no
        // log path is set.
        if (isDebugMode) {
            speechEngine?.setOptionString(engineHandle, "log_level", "TRACE");
            // Engine log path. 设置本地日志存储路径。
            speechEngine?.setOptionString(engineHandle, "debug_path", debugPath)
        } else {
            speechEngine?.setOptionString(engineHandle, "log_level", "FATAL");
        }

        // APPID
        speechEngine?.setOptionString(engineHandle, "appid", appId);
        // UID
        speechEngine?.setOptionString(engineHandle, "uid", uid);
        // 设置语音识别链接地址
        speechEngine?.setOptionString(engineHandle, "asr_address", baseUrl)
        // 设置语音识别链接路径。
        speechEngine?.setOptionString(engineHandle, "asr_uri", "/api/v1/asr/ws");

        // cluster_id值。
        speechEngine?.setOptionString(engineHandle, "asr_cluster", cluster);

        // 设置引擎类型为语音识别。
        speechEngine?.setOptionString(engineHandle, "engine_name", "asr");

        // 设置录音机类型。
        speechEngine?.setOptionString(engineHandle, "recorder_data_source_type", "Recorder")
        // 设置是否开启返回音量：TRUE/FALSE。
        speechEngine?.setOptionBoolean(engineHandle, "enable_get_volume", false)

        // Passed through from the lab config; this code sets no default for it.
        speechEngine?.setOptionString(engineHandle, "asr_rec_path", outFilePath)
        // 标点：打开标点
        speechEngine?.setOptionBoolean(engineHandle, "asr_show_punctuation", true)

        // A null result, meaning there is no engine object, also counts as failure because null is
        // not 0.
        val initResult = speechEngine?.initEngine(engineHandle)
        initialized = (initResult == 0)

        if (!initialized) {
            ALog.e("SpeechASR", "SPEECH ASR Fail to init engine! initResult = ${initResult?.toString()}")
            return
        }
        ALog.d("SpeechASR", "SPEECH ASR engine init success!")
    }

    /**
     * The task runs stop on the Timer's background thread once delayInMillis elapses, unless stop
     * or another scheduleTimeout cancels it first.
     */
    private fun scheduleTimeout(delayInMillis: Long) {
        cancelTimer()
        timeoutTimer = Timer().apply {
            schedule(object: TimerTask() {
                override fun run() {
                    stop()
                }
            }, delayInMillis)
        }
    }

    /**
     * Only cluster and userId are compared. For example, a stored cluster "a" with user "u1"
     * against a new config of "a" and "u2" clears initialized and forces a full re-init, while
     * changes to appId or regionType alone still allow reuse.
     */
    private fun canReuse(config: SpeechConfig): Boolean {
        val currentConfig = this.config
        // No earlier init stored a config, so there is nothing to reuse.
        if (currentConfig == null) {
            ALog.e("SpeechASR", "ASR engineInitCheck fail, config is null")
            return false
        }
        val oldCloseId = currentConfig.labConfig.cluster
        val oldUserId = currentConfig.userId
        if (!TextUtils.equals(config.labConfig.cluster, oldCloseId) ||
            !TextUtils.equals(config.userId, oldUserId)) {
            initialized = false
        }
        return isInitialized()
    }

    fun isInitialized(): Boolean {
        return initialized
    }

    /**
     * The type and payload are ignored; only onEnd is forwarded.
     */
    private fun onEngineStop(type: Int, data: ByteArray?, len: Int) {
        ALog.d("SpeechASR", "onEngineStop")
        listenerRef?.get()?.onEnd()
    }

    /**
     * Used for start failures and type 1300. Unlike onEngineError, it does not update the quality
     * tracker, and it logs only the numeric code.
     */
    private fun onError(code: Int, message: String?, detail: String?) {
        ALog.d("SpeechASR", "onError")
        val errInfo = AsrResultParser.buildError(code, message, detail)
        listenerRef?.get()?.onError(errInfo)
        ALog.e("SpeechASR", GsonUtils.toJson(code))
    }

    private fun onEngineError(type: Int, data: ByteArray?, len: Int) {
        ALog.d("SpeechASR", "onEngineError")
        // A null payload becomes an empty string before parsing.
        val errStr = String(data ?: ByteArray(0), Charsets.UTF_8)
        val errInfo = AsrResultParser.parseError(errStr)
        // The failure is recorded under the request id parsed from the payload, before the
        // listener hears about it.
        SpeechQualityTracker.fail(errInfo.reqId, SubErrNo(errInfo.errCode, errInfo.errMsg))
        listenerRef?.get()?.onError(errInfo)
        ALog.e("SpeechASR", errStr)
    }

    private fun onEngineStart(type: Int, data: ByteArray?, len: Int) {
        ALog.d("SpeechASR", "onEngineStart")
        // The payload is decoded with the platform default charset here, while result and error
        // payloads use UTF-8.
        SpeechQualityTracker.start(if(data != null) String(data) else "")
        listenerRef?.get()?.onBegin()
    }

    private fun onEngineResult(type: Int, data: ByteArray?, len: Int, isFinal: Boolean) {
        ALog.d("SpeechASR", "onEngineResult")
        val resultStr = String(data ?: ByteArray(0), Charsets.UTF_8)
        val results = AsrResultParser.parseResponse(resultStr)
        // Only final results touch the tracker. A final result with code 1000 closes its request
        // as stopped, and any other code, for example 1013, records a failure with that code and
        // message.
        if (isFinal) {
            if (results.code == 1000) {
                SpeechQualityTracker.stop(results.reqId)
            } else {
                SpeechQualityTracker.fail(results.reqId, SubErrNo(results.code, results.message))
            }
        }
        // Partial results are forwarded too, with isFinal false.
        listenerRef?.get()?.onResult(results, isFinal)
        ALog.d("SpeechASR", resultStr)
    }
}
