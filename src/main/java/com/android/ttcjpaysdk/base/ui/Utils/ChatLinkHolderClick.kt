/*
 * Click handler for chat links. On each tap it opens customer service through ChatLinkNavigator,
 * using the holder's Activity and host info as they are at click time.
 */
package com.android.ttcjpaysdk.base.ui.Utils

import android.view.View

internal class ChatLinkHolderClick(
    private val holder: ChatLinkHelper.ChatLinkHolder
) : Function1<View, Unit> {

    /**
     * Does nothing if the holder has no activity.
     */
    override fun invoke(v: View) {
        ChatLinkNavigator.openCustomerService(
            context = holder.getActivity() ?: return,
            hostInfo = holder.getHostInfo()
        )
    }
}
