/*
 * Mutable feature flags and URL lists with their defaults: prerendering, caching and strict mode
 * are on, the other flags are off, and the lists are empty.
 */
package com.bytedance.ies.bullet.service.base

class BulletSettings {
  var offlineEnabled: Boolean = false
  var preloadEnabled: Boolean = false
  var prerenderEnabled: Boolean = true
  var reuseEnabled: Boolean = false
  var preloadUrls: List<String> = ArrayList()
  var cacheEnabled: Boolean = true
  /**
   * 2 * 1024 * 1024 = 2,097,152 bytes.
   */
  var maxCacheBytes: Int = 2 * 1024 * 1024
  var templateEnabled: Boolean = false
  var allowedUrls: List<String> = ArrayList()
  var blockedUrls: List<String> = ArrayList()
  var cacheOnly: Boolean = false
  var strictMode: Boolean = true
}
