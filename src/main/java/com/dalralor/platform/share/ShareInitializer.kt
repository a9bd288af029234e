/*
 * Initializes the share SDK when run. The application is first handed to a_2.a. A builder from
 * u.a() then receives the app's share collaborators one by one, along with the debug and
 * test-environment flags. The finished service goes back to a_2.a together with the application.
 */
package com.dalralor.platform.share

import com.bytedance.ug.sdk.share.a_2
import com.bytedance.ug.sdk.share.api.b.u
import com.dalralor.foundation.BaseApplication
import com.dalralor.foundation.AppUtils
import com.dalralor.platform.share.customeui.CustomShareDelegate
import com.dalralor.share.ActivityProvider
import com.dalralor.share.ShareChannelConfig
import com.dalralor.share.ShareConfigPrefs
import com.dalralor.share.ShareDelegate
import com.dalralor.share.ShareEventLogger
import com.dalralor.share.ShareExecutor
import com.dalralor.share.ShareImageLoader
import com.dalralor.share.ShareNetworkClient
import com.dalralor.share.SharePermissionChecker
import com.dalralor.share.ShareUrlHandler

class ShareInitializer : Runnable {
    override fun run() {
        a_2.a(BaseApplication.application)
        // Collaborators go in through same-named overloads of a; the debug flag uses b, the
        // test-environment flag uses a, and the closing no-argument a() yields the service.
        val shareService = u.a()
            .a(ShareDelegate())
            .a(ShareEventLogger())
            .a(ShareImageLoader())
            .a(ShareConfigPrefs())
            .a(ActivityProvider())
            .a(SharePermissionChecker())
            .a(ShareChannelConfig())
            .a(ShareNetworkClient())
            .a(CustomShareDelegate())
            .a(ShareExecutor)
            .a(ShareUrlHandler())
            .b(AppUtils.getAppHelper().isDebug())
            .a(AppUtils.getAppHelper().isTestEnv())
            .a()
        // The application is passed again together with the built service. This call must follow
        // the earlier a_2.a call at the start of run().
        a_2.a(BaseApplication.application, shareService)
    }
}
