package com.dalralor.speech

/**
 * The life cycle a speech engine offers its users: set up with a config, then stop a running
 * recognition.
 */
interface SpeechListener {
    fun init(config: SpeechConfig)
    /**
     * This ends the running recognition, after init has set the engine up.
     */
    fun stop()
}
