/*
 * Holds one image request's parameters, which ImageLoadChain passes field by field to each
 * delegate.
 */
package com.bytedance.ies.bullet.kit.lynx

import android.content.Context
import javax.xml.transform.Transformer

data class LynxImageInfo(
    val context: Context,
    val cacheKey: String?,
    val src: String?,
    val width: Float,
    val height: Float,
    val transformer: Transformer?
)
