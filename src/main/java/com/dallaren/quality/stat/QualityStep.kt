/*
 * Represents one named step inside a statistics scene as a timed stat that fires the step start,
 * success and failure events. It records its own parameters and reports them through
 * StatParamsBuilder with the step name attached.
 */
package com.dallaren.quality.stat

import com.dallaren.quality.core.ParamMap
import com.dallaren.quality.core.TimedEvent

internal class QualityStep private constructor(
    val event: StatScene,
    val stepName: String
) : AbstractTimedStat(
    TimedEvent(
        eventStart = "prek_dev_step_start",
        eventSuccess = "prek_dev_step_success",
        eventFailure = "prek_dev_step_failure"
    )
), StatReporter {

    companion object {
        fun create(
            event: StatScene,
            stepName: String,
            commonParams: Map<String, Any?>?
        ): QualityStep {
            val step = QualityStep(event, stepName)
            StatDispatcher.post { step.addParams(commonParams) }
            return step
        }
    }

    private val recorder = ParamMap()

    val recordedParams: Map<String, Any?>?
        get() = recorder.getMap()

    override fun reportWithDuration(
        duration: Long,
        commonParams: Map<String, Any?>?
    ): Map<String, Any?> {
        return StatParamsBuilder.build(this, commonParams).also {
            if (event is SceneStat) {
                // The reported duration excludes time already elapsed in the scene: a total of 500
                // with elapsed 200 gives 300.
                it["duration"] = duration - event.elapsed
            }
        }
    }

    fun addParams(params: Map<String, Any?>?) {
        recorder.setMap(params)
    }
}
