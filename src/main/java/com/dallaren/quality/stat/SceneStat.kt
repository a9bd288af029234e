/*
 * Timed scene that reports start, success and failure through AbstractTimedStat, supplying its own
 * parameters and duration. A scene is built through create, which queues its extra parameters on
 * StatDispatcher. They are stored only when that queued action runs, not during create.
 */
package com.dallaren.quality.stat

import com.dallaren.quality.core.ParamMap
import com.dallaren.quality.core.TimedEvent

internal class SceneStat private constructor(private val context: QualityContext)
  : AbstractTimedStat(
    TimedEvent(
        "prek_dev_scene_start",
        "prek_dev_scene_success",
        "prek_dev_scene_failure"
    )
), StatScene {

  private val timer = ParamMap()
  private var foreground: Boolean = false
  private var interrupted: Boolean = false
  private var fbSwitchTimes: Int = 0

  companion object {
    internal fun create(context: QualityContext, params: Map<String, Any>?) =
        SceneStat(context).apply {
          StatDispatcher.post {
            addParams(params)
          }
        }
  }

  val bizType get() = context.bizType
  /**
   * Start timestamp of the scene; SceneBoundEvent measures its events against it.
   */
  val elapsed get() = getReporter().getStartTs()

  fun getSceneName() = context.major + "." + context.minor

  fun getSceneParams(): Map<String, Any> {
    val map = mutableMapOf<String, Any>()
    // Each key reads its own flag.
    map["p_scene_foreground"] = if (foreground) 1 else 0
    map["p_scene_interrupted"] = if (interrupted) 1 else 0
    map["p_scene_fb_switch_times"] = fbSwitchTimes

    return map
  }

  fun getExtraParams(): Map<String, Any?> {
    return timer.getMap()
  }

  fun addParams(map: Map<String, Any>?) {
    timer.setMap(map)
  }

  override fun report(map: Map<String, Any?>?) {
    //force to interrupt
    interrupted = true
    super.report(map)
  }

  override fun reportWithDuration(bizTs: Long, params: Map<String, Any?>?): Map<String, Any?> {
    val result = StatParamsBuilder.build(this, params)

    // a zero duration is left out of the report
    val duration = bizTs - elapsed
    if (duration != 0L) {
      result["duration"] = duration
    }

    return result
  }
}
