/*
 * Serves as a callback that reloads the given container view when invoked. The status view and
 * fragment it is built with are stored but not read by invoke.
 */
package com.bytedance.ies.bullet.service.popup

import com.bytedance.ies.bullet.service.base.StatusView
import com.bytedance.ies.bullet.ui.common.BulletContainerView

class StatusReloadAction(
    private val thisApply: StatusView,
    private val fragment: BulletPopUpFragment,
    private val view: BulletContainerView
) : Function0<Unit> {
    override fun invoke() {
        view.reload()
    }

}
