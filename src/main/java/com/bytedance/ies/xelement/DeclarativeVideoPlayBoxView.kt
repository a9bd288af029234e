package com.bytedance.ies.xelement

import android.content.Context
import android.widget.FrameLayout

/**
 * The box a declarative video element plays in, made by the host's provider.
 */
open class DeclarativeVideoPlayBoxView(context: Context) : FrameLayout(context)
