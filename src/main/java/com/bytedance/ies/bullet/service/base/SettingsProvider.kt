/*
 * API that exposes a BulletSettings instance to its callers.
 */
package com.bytedance.ies.bullet.service.base

import com.bytedance.ies.bullet.service.base.api.BulletApi

interface SettingsProvider: BulletApi {
  val settings: BulletSettings
}
