package com.android.ttcjpaysdk.base.ui.Utils

import android.view.View

internal class ChatLinkHolderClick(
    private val holder: ChatLinkHelper.ChatLinkHolder
) : Function1<View, Unit> {

    /**
     * Throws if the holder has no activity, because of the non-null assertion.
     */
    override fun invoke(v: View) {
        ChatLinkNavigator.openCustomerService(
            context = holder.getActivity()!!,
            hostInfo = holder.getHostInfo()
        )
    }
}
