/*
 * Opens a Uri from a Context and returns a Boolean. If routerConfig is omitted, a fresh
 * RouterConfig is used.
 */
package com.bytedance.ies.bullet.service.base

import android.content.Context
import android.net.Uri
import com.bytedance.ies.bullet.service.base.api.BulletApi
import com.bytedance.ies.bullet.service.base.router.config.RouterConfig

interface BulletOpener: BulletApi {
  fun open(context: Context, uri: Uri, routerConfig: RouterConfig = RouterConfig()): Boolean
}
