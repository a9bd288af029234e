/*
 * Links the speech engine to the input UI: button clicks start or stop engine recording and notify
 * the record callback, and engine events become start, result and error calls on the
 * SpeechCallback listener. startListening must run before recording, so that the engine is
 * prepared and its callback is attached. Results and failures that arrive while offline are
 * dropped, and a record start while offline stops recording at once. Stopping the owner cancels
 * any recording in progress, and destroying it releases the engine.
 */
package com.dalralor.entrance.input

import com.dalralor.foundation.utils.NetworkUtils
import com.dalralor.platform.base.arch.BaseViewModel
import com.dalralor.platform.speech.AsrEngine
import com.dalralor.platform.speech.AsrEngineCallback
import com.dalralor.platform.utils.EventReporter
import com.dalralor.speech.asr.ASRError
import com.dalralor.speech.asr.ASRResponse

class TextInputViewSpeechController : BaseViewModel() {

    /**
     * Prepared in startListening and released in onDestroy.
     */
    private var speechEngine: AsrEngine = AsrEngine()

    private var listener: SpeechCallback? = null

    private var recordCallback:InputActionCallback? = null

    fun setListener(listener: SpeechCallback?) {
        this.listener = listener
    }

    fun setRecordCallback(callback: InputActionCallback?) {
        this.recordCallback = callback
    }

    fun getRecordCallback() = recordCallback

    /**
     * Only prepares the engine and attaches engineCallback; recording starts on a record button
     * click.
     */
    fun startListening() {
        speechEngine.prepare()
        speechEngine.setCallback(engineCallback)
    }

    override fun onStop() {
        super.onStop()
        cancelSpeech()
    }

    override fun onDestroy() {
        super.onDestroy()
        speechEngine.release()
    }

    private val buttonListener: ViewStateCallback = object : ViewStateCallback {
        override fun onWaveClick() {
            com.ss.android.agilelogger.a.a("ASRFragment", "onWaveClick")
            // A wave click stops with true, while an offline record start stops with false;
            // cancelSpeech also ends up here, so cancelling notifies recordCallback.onWaveClick
            // too.
            speechEngine.stopRecord(true)
            recordCallback?.onWaveClick()
        }

        override fun onRecordBtnClick() {
            com.ss.android.agilelogger.a.a("ASRFragment", "onRecordBtnClick")
            speechEngine.startRecord()
            recordCallback?.onRecordClick()
        }
    }

    private val engineCallback = object : AsrEngineCallback() {
        override fun onRecordStart() {
            com.ss.android.agilelogger.a.a("ASRFragment", "onRecordStart, time = ${System.currentTimeMillis()}")

            // When offline, recording is stopped before the listener hears of it, so
            // onStartRecording is not sent.
            if (!NetworkUtils.isNetworkAvailable(getContext())) {
                speechEngine.stopRecord(false)
                return
            }
            notifyStartRecording()
        }

        override fun onEngineSuccess(data: ASRResponse, isFinal: Boolean) {
            com.ss.android.agilelogger.a.a("ASRFragment", "onEngineSuccess")
            // Offline results are dropped; otherwise each partial or final text reaches the
            // listener with its isFinal flag.
            if (!NetworkUtils.isNetworkAvailable(getContext())) {
                return
            }
            sendResult(data.text, isFinal)
        }

        // Ignored; the listener hears only through onEngineSuccess and onEngineFail.
        override fun onRecognizeResult(
            resultType: String,
            isEndOfSpeech: Boolean,
            isTimeout: Boolean,
            isCanceled: Boolean,
            rawData: ASRResponse?,
            asrError: ASRError?
        ) {
        }

        override fun onEngineFail(error: ASRError) {
            com.ss.android.agilelogger.a.a("ASRFragment", "onEngineFail")
            // While offline, a failure neither reaches the listener nor gets reported.
            if (!NetworkUtils.isNetworkAvailable(getContext())) {
                return
            }
            handleRecognitionError()
        }
    }

    private fun notifyStartRecording() {
        listener?.onStartRecording()
    }

    private fun sendResult(text: String?, isFinal: Boolean) {
        // A null text is passed through unchanged inside the RecognitionResult.
        listener?.onResult(RecognitionResult(text, isFinal))
    }

    private fun handleRecognitionError() {
        listener?.onError()
        EventReporter.report("exception", name = "voice_recognition_exception")
    }

    fun cancelSpeech() {
        // Acts only while the engine is recording, so a call from onStop while idle does nothing.
        if (speechEngine.isRecording()) {
            com.ss.android.agilelogger.a.a("ASRFragment", "interruptSpeechASR")
            buttonListener.onWaveClick()
        }
    }

    fun getButtonListener(): ViewStateCallback {
        return buttonListener
    }
}
