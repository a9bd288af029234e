package com.dalralor.imageloader

import android.content.Context
import android.util.AttributeSet
import com.bytedance.lighten.core.PipelineOptions
import com.facebook.drawee.view.SimpleDraweeView

/**
 * The view images are loaded into: a Fresco drawee view, the target of ImageRequestBuilder2.
 */
open class ImageLoadView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : SimpleDraweeView(context, attrs, defStyle), PipelineOptions
