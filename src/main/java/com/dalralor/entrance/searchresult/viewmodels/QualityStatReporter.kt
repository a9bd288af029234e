/*
 * Holds at most one pending quality event: begin creates it and reports the scene, then flush
 * reports it as success or flushWithDefaults reports it as error, each clearing it so a second
 * call does nothing. clearStat drops it unreported, and calling begin again replaces a pending
 * event without reporting it.
 */
package com.dalralor.entrance.searchresult.viewmodels

import com.dallaren.quality.QualityReporter
import com.dallaren.quality.stat.StatScene
import com.dalralor.quality.business.SingleQuestionQualityScene

object QualityStatReporter {

    private var currentStat: StatScene? = null

    fun clearStat() {
        currentStat = null
    }

    fun flush() {
        currentStat?.let {
            QualityReporter.reportSuccess(it)
            currentStat = null
        }
    }

    fun flushWithDefaults() {
        currentStat?.let {
            QualityReporter.reportError(it)
            currentStat = null
        }
    }

    fun begin(useAvSearch: Boolean) {
        val scene = SingleQuestionQualityScene.Better
        // The av-search choice is passed into the common params as 1 or 0.
        val bizParams = QualityReporter.getCommonParams().putInt(if (useAvSearch) 1 else 0)
        currentStat = QualityReporter.createEvent(scene, bizParams)
            .also { QualityReporter.reportScene(it) }
    }
}
