/*
 * Runs a platform call only when the experiment class can be loaded; its absence, any Throwable,
 * or a null result all give null.
 */
package com.android.ttcjpaysdk.base.settings.abtest

object SafeExperimentCall {

    fun <T> invokeSafely(originalCall: () -> T): T? {
        if (ExperimentSettingsReader.isExperimentPlatformAvailable()) {
            try {
                return originalCall()
            } catch (e: Throwable) {
                return null
            }
        }
        return null
    }

}
