/*
 * Converts an original Uri into a new Uri, given a bundle, trace data and an optional list of
 * ConvertOption. schemaInfo exposes a SchemaProvider.
 */
package com.bytedance.ies.bullet.service.base

import android.net.Uri
import android.os.Bundle
import com.bytedance.ies.bullet.service.base.api.BulletApi

interface UriConverter : BulletApi {
  val schemaInfo: SchemaProvider
  fun convert(
    originUri: Uri,
    bundle: Bundle = Bundle(),
    traceData: List<String> = ArrayList(),
    options: List<ConvertOption>? = null
  ): Uri
}
