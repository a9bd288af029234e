/*
 * Event tied to a scene and reported under one fixed event name. When the scene is a SceneStat,
 * "duration" is the business timestamp minus the scene's start. For example, 5200 - 5000 gives
 * 200, and the value is written even when zero.
 */
package com.dallaren.quality.stat

/**
 * |<-----Scene---->|
 *  |<--Event-->|
 *    |<---|
 *     Tag
 */

internal class SceneBoundEvent private constructor(
    val scene: StatScene,
    val tag: String
) : AbstractStatEvent("prek_dev_event"), StatEvent {

  companion object {
    internal fun create(scene: StatScene, tag: String): StatEvent = SceneBoundEvent(scene, tag)
  }

  override fun buildParams(bizTs: Long, params: Map<String, Any?>?): Map<String, Any?> {
    //at least 1 scene for 1 event
    val result = StatParamsBuilder.build(this, params)

    val que = scene
    // Scenes of any other StatScene type add no duration.
    if (que is SceneStat) {
      result["duration"] = bizTs - que.elapsed
    }

    return result
  }
}
