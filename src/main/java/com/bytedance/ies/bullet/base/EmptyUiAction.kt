/*
 * Shared no-op action that takes a KitView and does nothing with it.
 */
package com.bytedance.ies.bullet.base

import android.view.View
import com.bytedance.ies.bullet.ui.common.kit.KitView

object EmptyUiAction : Function1<KitView<out View>, Unit> {
    override fun invoke(p1: KitView<out View>) {
    }
}
