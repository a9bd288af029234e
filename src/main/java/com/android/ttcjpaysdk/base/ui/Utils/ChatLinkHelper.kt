/*
 * Namespace for ChatLinkHolder, which keeps a nullable host info and Activity. ChatLinkHolderClick
 * reads both when a chat link is tapped, and both start as null.
 */
package com.android.ttcjpaysdk.base.ui.Utils

import android.app.Activity

import com.android.ttcjpaysdk.base.CJPayHostInfo

object ChatLinkHelper {
    internal class ChatLinkHolder {

        private var hostInfo: CJPayHostInfo? = null
        private var activity: Activity? = null
        fun getHostInfo(): CJPayHostInfo? {
            return hostInfo
        }

        fun getActivity(): Activity? {
            return activity
        }
    }

}
