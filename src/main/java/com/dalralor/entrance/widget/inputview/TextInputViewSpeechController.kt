/*
 * A view model that links the input view's record button to a speech recognition helper and
 * forwards recognition events. A record click starts recognition and a wave click sets listening,
 * and each also notifies the text input listener. Engine callbacks reach the result listener only
 * while the context is alive. startSpeech must run for the callback to be set. Stopping the
 * lifecycle ends any active recognition the same way a wave click does.
 */
package com.dalralor.entrance.widget.inputview

import com.ss.android.agilelogger.ALog
import com.dalralor.foundation.utils.isContextAlive
import com.dalralor.platform.base.arch.BaseViewModel
import com.dalralor.platform.speech.AsrCallback
import com.dalralor.platform.speech.SpeechASRHelper
import com.dalralor.platform.utils.CommonLogEventHelper
import com.dalralor.speech.asr.ASRResponse
import com.dalralor.speech.asr.ASRResponseError

/**
 * 文本输入控件使用的语音识别
 */
class TextInputViewSpeechController : BaseViewModel() {

    private val speechManager: SpeechASRHelper = SpeechASRHelper()

    private var textInputListener: TextInputListener? = null
    private var resultListener: SpeechResultListener? = null

    /**
     * 输入框 UI 上的点击录音监听
     */
    private val recordClickListener: RecordClickListener = object : RecordClickListener {
        override fun onRecordClick() {
            ALog.d(TAG, "onRecordBtnClick")
            speechManager.startRecognition()
            textInputListener?.onRecordStart()
        }

        override fun onWaveClick() {
            ALog.d(TAG, "onWaveClick")
            speechManager.setListening(true)

            textInputListener?.onRecordStop()
        }
    }

    private val speechCallback: AsrCallback = object : AsrCallback {

        // Although it is named onFinish, this callback is where the record start is announced to
        // the result listener.
        override fun onFinish() {
            ALog.d(TAG, "onRecordStart, time = ${System.currentTimeMillis()}")
            // When the context is no longer alive, listening is switched off and no listener is
            // told.
            if (!getContext().isContextAlive()) {
                speechManager.setListening(false)
                return
            }
            notifyRecordStart()
        }

        override fun onEvent(error: ASRResponseError) {
            ALog.d(TAG, "onEngineFail")
            if (!getContext().isContextAlive()) {
                return
            }
            notifyEngineError()
        }

        override fun onResponse(data: ASRResponse, finished: Boolean) {
            ALog.d(TAG, "onEngineSuccess")
            if (!getContext().isContextAlive()) {
                return
            }
            dispatchResult(data.text, finished)
        }

        override fun onReportLog(resultType: String, start: Boolean, success: Boolean, finish: Boolean, response: ASRResponse?, error: ASRResponseError?) {
        }
    }

    fun getRecordClickListener(): RecordClickListener {
        return recordClickListener
    }

    fun getTextInputListener(): TextInputListener? {
        return textInputListener
    }

    private fun notifyRecordStart() {
        resultListener?.onRecordStarted()
    }

    override fun onDestroy() {
        super.onDestroy()
        speechManager.destroy()
    }

    override fun onStop() {
        super.onStop()
        interruptSpeech()
    }

    private fun notifyEngineError() {
        resultListener?.onSpeechError()
        // Each engine error is also logged as a voice recognition exception event, even when no
        // result listener is set.
        CommonLogEventHelper.logEvent("exception", null, "voice_recognition_exception", null)
    }

    fun startSpeech() {
        speechManager.startStreaming()
        speechManager.setListener(speechCallback)
    }

    fun interruptSpeech() {
        // 如果当前正在语音识别中，则模拟一次点击波形区域结束录音
        if (speechManager.isRecognizing()) {
            ALog.d(TAG, "interruptSpeechASR")
            // Reusing the wave-click path means an interrupted recording still triggers the text
            // input listener's onRecordStop, so a tracker logs its duration.
            recordClickListener.onWaveClick()
        }
    }

    fun isSpeechActive(): Boolean {
        return speechManager.isRecognizing()
    }

    fun setTextInputListener(listener: TextInputListener?) {
        this.textInputListener = listener
    }

    fun setResultListener(listener: SpeechResultListener?) {
        this.resultListener = listener
    }

    private fun dispatchResult(result: String, finished: Boolean) {
        // Results with finished set to false are passed on too, so a listener can receive several
        // results for one recording before the final one.
        resultListener?.onSpeechResult(ASRSuccessResult(result, finished))
    }

    companion object {
        private const val TAG = "TextInputViewSpeechController"
    }

}
