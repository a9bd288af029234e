package com.bytedance.ies.xbridge.system.bridge

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.bytedance.ies.xbridge.XBridgePlatformType
import com.bytedance.ies.xbridge.model.results.VoidResultModel
import com.bytedance.ies.xbridge.system.method.MakePhoneCallMethod
import com.bytedance.ies.xbridge.system.model.MakePhoneCallParams

/**
 * x.makePhoneCall: opens the dialer with the number filled in; the user places the call.
 */
class XMakePhoneCallMethod : MakePhoneCallMethod() {

    override fun handleMakePhoneCall(params: MakePhoneCallParams, callback: MakePhoneCallCallback, type: XBridgePlatformType) {
        val context = resolve(Context::class.java)
        if (context == null) {
            callback.onFailure(0, "Context not provided in host")
            return
        }
        // ACTION_DIAL only fills in the dialer and places no call. NEW_TASK lets a context that is
        // not an activity start it.
        val intent = Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + params.phoneNumber)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        try {
            context.startActivity(intent)
        } catch (e: Exception) {
            callback.onFailure(0, e.message ?: "no dialer")
            return
        }
        callback.onSuccess(VoidResultModel())
    }
}
