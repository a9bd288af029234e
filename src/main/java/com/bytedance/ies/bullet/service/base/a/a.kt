package com.bytedance.ies.bullet.service.base.a

import android.content.Context
import com.zenlafen.tasm.behavior.a_2

/** The Lynx kit config: its context and debug flag, the init listener and the custom elements pages use. */
class a(
    val context: Context,
    val debug: Boolean,
    val flag: Boolean,
    val initListener: com.bytedance.kit.nglynx.b.a?,
    val behaviors: List<a_2>
)
