/*
 * Forwards every ASREngine call unchanged to the single shared SpeechAsrEngine instance, so
 * callers use this object instead of fetching that instance themselves.
 */
package com.dalralor.speech.asr

import com.dalralor.speech.SpeechConfig

object SpeechAsrDelegate: ASREngine {
    private val speechAsr: ASREngine = SpeechAsrEngine.getInstance()

    override fun stop() {
        speechAsr.stop()
    }

    override fun setListener(listener: ASRListener?) {
        speechAsr.setListener(listener)
    }

    override fun init(config: SpeechConfig) {
        speechAsr.init(config)
    }
}
