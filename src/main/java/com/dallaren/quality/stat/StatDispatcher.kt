/*
 * Moves statistics work onto ThreadDispatcher. Each timed call reads the current time on the
 * calling thread before posting, so the timestamp marks when the call was made, not when the work
 * runs. Null targets return at once, and targets lacking the needed sink interface are skipped
 * inside the posted action.
 */
package com.dallaren.quality.stat

import com.dallaren.quality.config.QualityConfig
import com.dallaren.quality.core.ConfigHolder
import com.dallaren.quality.core.EventSink
import com.dallaren.quality.core.ThreadDispatcher
import com.dallaren.quality.core.TimedEventSink

object StatDispatcher {
  fun post(action: () -> Unit) {
    ThreadDispatcher.post(action)
  }

  fun reportConfig(config: QualityConfig) {
    // The captured timestamp is unused here; only the config assignment is deferred.
    dispatchTimed { ConfigHolder.config = config }
  }

  private fun dispatchTimed(action: (Long) -> Unit) {
    val ts = StatParamsBuilder.currentTimeMillis()
    ThreadDispatcher.post { action.invoke(ts) }
  }

  fun endTimed(que: StatTarget?, params: Map<String, Any>?) {
    que ?: return
    dispatchTimed { bizTs ->
      (que as? TimedEventSink)?.apply {
        // setBizTs runs first so the reporter holds the timestamp before reportSuccess builds its
        // parameters.
        setBizTs(bizTs)
        reportSuccess(params)
      }
    }
  }

  fun beginTimed(quality: StatTarget?, data: Map<String, Any>?) {
    quality ?: return
    dispatchTimed { bizTs ->
      (quality as? TimedEventSink)?.apply {
        setStartTs(bizTs)
        report(data)
      }
    }
  }

  fun failTimed(quality: StatTarget?, errNo: Int, errTips: String, data: Map<String, Any>?) {
    quality ?: return
    dispatchTimed { bizTs ->
      (quality as? TimedEventSink)?.apply {
        setBizTs(bizTs)
        reportError(errNo, errTips, data)
      }
    }
  }

  fun beginEvent(event: StatTarget?, data: Map<String, Any>?) {
    event ?: return
    dispatchTimed { bizTs ->
      (event as? EventSink)?.apply {
        setStartTs(bizTs)
        report(data)
      }
    }
  }
}
