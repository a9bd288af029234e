/*
 * Extends SpeechListener with a setter for a nullable ASRListener.
 */
package com.dalralor.speech.asr

import com.dalralor.speech.SpeechListener

interface ASREngine: SpeechListener {
    fun setListener(listener: ASRListener?)
}
