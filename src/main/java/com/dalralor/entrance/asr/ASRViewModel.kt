/*
 * Connects a speech recognizer to a bottom voice-input view and relays what happens to observers
 * through event holders. Taps on the view start or stop recording and are logged as tracking
 * events. Callbacks from the recognizer become record-start, result and error events. Before any
 * of this works, setSpeechASRBottomView has to run, because it initialises the recognizer and
 * attaches both listeners. onDestroy releases the recognizer. The optional logDurationHelper times
 * each recording under one shared key.
 */
package com.dalralor.entrance.asr

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.lifecycle.ad
import com.dalralor.entrance.util.EventTracker
import com.dalralor.foundation.utils.ContextUtils
import com.dalralor.foundation.utils.MainHandler
import com.dalralor.foundation.utils.PermissionUtils
import com.dalralor.platform.base.arch.BaseViewModel
import com.dalralor.platform.speech.SpeechListener
import com.dalralor.platform.speech.SpeechRecognizer
import com.dalralor.platform.utils.EventReporter
import com.dalralor.platform.utils.LogDurationHelper
import com.dalralor.speech.asr.ASRError
import com.dalralor.speech.asr.ASRResponse
import org.json.JSONObject

class ASRViewModel : BaseViewModel() {

    companion object {
        private const val KEY_RECORD_DURATION = "key_record_duration"
        private const val TAG = "ASRFragment"
    }

    /**
     * Created with the view model but not usable until setupListeners calls init. onDestroy
     * releases it.
     */
    private val speechRecognizer: SpeechRecognizer = SpeechRecognizer()
    /**
     * Stays null until setSpeechASRBottomView runs. Each use goes through a safe call, so engine
     * callbacks that arrive earlier skip the UI update.
     */
    private var speechASRBottomView: SpeechASRBottomView? = null
    /**
     * Set from outside. While it is null, recordings are not timed and the stop event logs its
     * duration as the text "null".
     */
    var logDurationHelper: LogDurationHelper? = null

    val recordStartEvent = ad<Unit>()
    val resultLiveData = ad<RecognitionResult>()
    val errorEvent = ad<Unit>()
    val cancelEvent = ad<Unit>()
    val editEvent = ad<Unit>()

    /**
     * Translates taps on the bottom view into recognizer calls, tracking events and the cancel and
     * edit events.
     */
    private val bottomViewListener: SpeechASRBottomViewCallback = object : SpeechASRBottomViewCallback {
        override fun onRecordBtnClick() {
            com.ss.android.agilelogger.a.a(TAG, "onRecordBtnClick")
            speechRecognizer.startRecord()
            EventTracker.logEvent("voice_record_start", "voice_search", null)
            logDurationHelper?.start(KEY_RECORD_DURATION, true)
        }

        override fun onRestartClick() {
            com.ss.android.agilelogger.a.a(TAG, "onRestartClick")
            speechRecognizer.startRecord()
            EventTracker.logEvent("voice_record_restart", "voice_search", null)
            logDurationHelper?.start(KEY_RECORD_DURATION, true)
        }

        override fun onWaveClick() {
            com.ss.android.agilelogger.a.a(TAG, "onWaveClick")
            // Stops recording with true, unlike the false used when the context is found invalid
            // at record start.
            speechRecognizer.stopRecord(true)
            // Stopping the shared key gives the time since the last start on that key, which was
            // made by a record, restart or resume call.
            val duration = logDurationHelper?.stop(KEY_RECORD_DURATION, true)
            EventTracker.logEvent("voice_record_stop", "voice_search", JSONObject().apply {
                put("duration", duration.toString())
            })
        }

        override fun onCancelClick() {
            postCancel()
        }

        override fun onEditClick() {
            postEdit()
        }
    }

    // Engine callbacks are ignored once the context is no longer valid.
    private val speechListener: SpeechListener = object : SpeechListener {
        override fun onRecordStart() {
            com.ss.android.agilelogger.a.a(TAG, "onRecordStart, time = ${System.currentTimeMillis()}")
            // If the screen is gone by the time recording begins, recording is stopped at once and
            // no record-start event is posted.
            if (!ContextUtils.isValid(getContext())) {
                speechRecognizer.stopRecord(false)
            } else {
                // The wave animation runs through the main handler, while the record-start event
                // is posted straight away.
                MainHandler.getHandler().post(object : Runnable {
                    override fun run() {
                        speechASRBottomView?.setWaveAnim(true)
                    }
                })
                postRecordStart()
            }
        }

        override fun onEngineSuccess(data: ASRResponse, isFinal: Boolean) {
            com.ss.android.agilelogger.a.a(TAG, "onEngineSuccess")
            if (!ContextUtils.isValid(getContext())) return
            val text = data.text
            // Called for partial and final results alike. The isFinal flag travels inside
            // RecognitionResult so observers can tell them apart.
            postResult(text, isFinal)
        }

        override fun onEngineFail(error: ASRError) {
            com.ss.android.agilelogger.a.a(TAG, "onEngineFail")
            if (!ContextUtils.isValid(getContext())) return
            postError()
        }

        override fun onResult(
            resultType: String,
            param: Boolean,
            depend: Boolean,
            cmd: Boolean,
            data: ASRResponse?,
            timeStamp: ASRError?
        ) {
        }
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        EventTracker.logPageEnter("voice_search", bundle)
    }

    fun getVoiceSearchArgs(): Bundle = EventTracker.buildLogArgs("voice_search", "click_button", "voice_search")

    /**
     * Only asks for permissions. The recognizer and listeners are wired later in
     * setSpeechASRBottomView.
     */
    fun bindFragment(fragment: Fragment) {
        requestSpeechPermissions(fragment)
    }

    fun setSpeechASRBottomView(speechASRBottomView: SpeechASRBottomView) {
        this.speechASRBottomView = speechASRBottomView
        this.speechASRBottomView?.showRecordSection()
        // The record section is shown before the callbacks are attached.
        setupListeners()
    }

    fun setupListeners() {
        // init runs before setListener, so the listener is attached to a recognizer that is
        // already set up.
        speechRecognizer.init()
        speechRecognizer.setListener(speechListener)
        speechASRBottomView?.setSpeechASRBottomViewCallback(bottomViewListener)
    }

    override fun onDestroy() {
        super.onDestroy()
        speechRecognizer.release()
    }

    private fun postRecordStart() = recordStartEvent.b(Unit)

    private fun postResult(text: String?, isFinal: Boolean) =
        resultLiveData.b(RecognitionResult(text, isFinal))

    /**
     * Besides notifying observers, each engine failure is also reported as a
     * voice_recognition_exception.
     */
    private fun postError() {
        errorEvent.b(Unit)
        EventReporter.report("exception", subType = "voice_recognition_exception")
    }

    private fun postCancel() = cancelEvent.b(Unit)

    override fun onResume() {
        super.onResume()
        logDurationHelper?.start(KEY_RECORD_DURATION, false)
    }

    private fun postEdit() {
        editEvent.b(Unit)
        EventTracker.logEvent("voice_record_edit", "voice_search", null)
    }

    /**
     * Acts only while recording. It reuses onWaveClick, so the stop flag, duration handling and
     * tracking event are the same as a tap on the wave.
     */
    fun interruptSpeech() {
        if (speechRecognizer.isRecording()) {
            com.ss.android.agilelogger.a.a(TAG, "interruptSpeechASR")
            bottomViewListener.onWaveClick()
        }
    }

    /**
     * The first callback finishes the hosting activity and the second does nothing. With a null
     * fragment, there is no activity to finish.
     */
    private fun requestSpeechPermissions(fragment: Fragment?) {
        PermissionUtils.requestPermissions(
            fragment,
            SpeechRecognizer.getPermissions(),
            { fragment?.activity?.finish() },
            {}
        )
    }
}
