package com.dallaren.quality.stat

import com.dallaren.quality.core.StartTsSetter

/**
 * Posted action that applies a preset start time instead of the dispatch time.
 */
internal class StartTsAction(private val quality: StatTarget, private val bizTs: Long) : (Long) -> Unit {
  override fun invoke(ts: Long) {
    (quality as? StartTsSetter)?.apply {
      setStartTs(bizTs)
    }
  }
}
