/*
 * Decides whether an original Uri is supported.
 */
package com.bytedance.ies.bullet.service.base

import android.net.Uri
import com.bytedance.ies.bullet.service.base.api.BulletApi

interface SchemeFilter : BulletApi {
  fun isSupported(originUri: Uri): Boolean
}
