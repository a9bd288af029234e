/*
 * Adds the duration to the target's excluded time; only AbstractTimedStat targets are affected,
 * and others are skipped.
 */
package com.dallaren.quality.stat

internal class ExcludeDurationAction(
    private val que: StatTarget,
    private val duration: Long
) : (Long) -> Unit {
  override fun invoke(ts: Long) {
    (que as? AbstractTimedStat)?.apply {
      excludeDuration(duration)
    }
  }
}
