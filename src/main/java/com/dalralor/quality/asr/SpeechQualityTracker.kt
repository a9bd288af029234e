/*
 * Keeps one quality scene per id in a concurrent map: start creates and reports it, then stop or
 * fail removes it and reports success or an error.
 */
package com.dalralor.quality.asr

import com.dallaren.quality.QualityReporter
import com.dallaren.quality.stat.StatScene
import com.dalralor.quality.MediaQualityScene
import com.dalralor.quality.QualityParams
import com.dalralor.quality.SubErrNo
import java.util.concurrent.ConcurrentHashMap

object SpeechQualityTracker {
  private val sessions = ConcurrentHashMap<String, StatScene>()

  fun start(id: String) {
    val params = with(QualityParams.IdExtensions) { QualityReporter.getCommonParams().id(id) }
    val scene = QualityReporter.createEvent(MediaQualityScene.ASR, params)
    sessions[id] = scene
    QualityReporter.reportScene(scene)
  }

  fun stop(id: String) {
    // Because the scene is removed before it is reported, only the first stop or fail for an id
    // reports anything; later calls and unknown ids just return.
    val scene = sessions.remove(id) ?: return
    QualityReporter.reportSuccess(scene)
  }

  fun fail(id: String, err: SubErrNo) {
    val scene = sessions.remove(id) ?: return
    QualityReporter.reportError(
      scene,
      SpeechQualityErrNo.CALLBACK_FAIL,
      err.toEvent(),
    )
  }
}
