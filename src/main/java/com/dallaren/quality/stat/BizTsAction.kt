package com.dallaren.quality.stat

import com.dallaren.quality.core.BizTsSetter

/**
 * Applies the timestamp captured at construction, not the dispatch timestamp; targets that are not
 * BizTsSetter are skipped.
 */
internal class BizTsAction(private val quality: StatTarget, private val bizTs: Long) : (Long) -> Unit {
  override fun invoke(ts: Long) {
    (quality as? BizTsSetter)?.apply {
      setBizTs(bizTs)
    }
  }
}
