package com.bytedance.ies.bullet.service.base

import android.net.Uri

/**
 * Describes a session by its schema, app, channel and bundle; the behaviour of refresh and close
 * is up to implementers.
 */
interface BulletSessionInfo {
  val schemaUri: Uri
  val appId: String
  val channel: String
  val bundleName: String
  fun refresh()
  fun close()
}
