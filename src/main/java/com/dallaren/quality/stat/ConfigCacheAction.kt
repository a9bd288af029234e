/*
 * Caches the map under businessType in ConfigHolder when run; the timestamp argument is ignored.
 */
package com.dallaren.quality.stat

import com.dallaren.quality.core.ConfigHolder

internal class ConfigCacheAction(private val map: Map<String, Any>, private val businessType: String) :
    (Long) -> Unit {
  override fun invoke(ts: Long) {
    ConfigHolder.putCache(businessType, map)
  }
}
