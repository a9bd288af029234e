/*
 * Creates scenes, events and reporters. Without a scene, events and reporters come back as shared
 * no-op objects that implement only marker interfaces. StatDispatcher's casts to EventSink or
 * TimedEventSink then fail and nothing is reported.
 */
package com.dallaren.quality.stat

import com.dallaren.quality.SceneInfo

internal object StatFactory {
  fun createEvent(scene: StatScene?, tag: String): StatEvent {
    if (scene == null) {
      return noOpEvent
    }

    return SceneBoundEvent.create(scene, tag)
  }

  private val noOpEvent = object : StatEvent {}

  private val noOpReporter = object : StatReporter {}

  fun createReporter(scene: StatScene?, tag: String, data: Map<String, Any>?): StatReporter {
    if (scene == null) {
      return noOpReporter
    }
    return QualityStep.create(scene, tag, data)
  }

  fun createScene(sceneInfo: SceneInfo, params: Map<String, Any>?): StatScene {
    return SceneStat.create(
        QualityContext(
            sceneInfo.getMajorScene(),
            sceneInfo.getMinorScene(),
            sceneInfo.getBusinessType()
        ), params
    )
  }
}
