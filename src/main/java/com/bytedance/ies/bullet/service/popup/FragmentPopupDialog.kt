/*
 * Ties a popup dialog to its BulletPopUpFragment: dismissal goes through the fragment, and back
 * presses either close the popup or are forwarded to the page.
 */
package com.bytedance.ies.bullet.service.popup

import android.content.Context

class FragmentPopupDialog(val fragment: BulletPopUpFragment, context: Context) :
    BulletPopUpDialog(context) {

    override fun dismiss() {
        // The real dismiss runs only inside the fragment's dismissIfAttached callback, so the
        // fragment decides whether closing happens.
        fragment.dismissIfAttached {
            super.dismiss()
        }
    }

    override fun onBackPressed() {
        // When back press is disabled, the press is ignored. When it is enabled and the config
        // blocks it, a BackPressAction event goes to the container. Otherwise the fragment is
        // removed with reason GESTURE and the default handling runs.
        if (fragment.backPressEnabled) {
            val root = fragment.config.blockBackPress
            if (!root) {
                fragment.removeSelf(reason = BulletPopUpFragment.PopupCloseReason.GESTURE)
                super.onBackPressed()
            } else {
                fragment.containerView?.sendEvent(BackPressAction(this))
            }
        }
    }
}
