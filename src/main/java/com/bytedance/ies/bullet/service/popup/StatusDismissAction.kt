/*
 * Serves as a callback that dismisses the popup fragment when invoked. The status view and
 * container view it is built with are stored but not read by invoke.
 */
package com.bytedance.ies.bullet.service.popup

import com.bytedance.ies.bullet.service.base.StatusView
import com.bytedance.ies.bullet.ui.common.BulletContainerView

class StatusDismissAction(
    private val thisApply: StatusView,
    private val fragment: BulletPopUpFragment,
    private val view: BulletContainerView
) : Function0<Unit> {
    override fun invoke() {
        fragment.dismiss()
    }

}
