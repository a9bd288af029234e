package com.bytedance.ies.xbridge.system.bridge

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.bytedance.ies.xbridge.XBridgePlatformType
import com.bytedance.ies.xbridge.model.results.VoidResultModel
import com.bytedance.ies.xbridge.system.method.SendSmsMethod
import com.bytedance.ies.xbridge.system.model.SendSmsParams

/**
 * x.sendSMS: opens the messaging app with the number and text filled in; the user sends it.
 */
class XSendSmsMethod : SendSmsMethod() {

    override fun handleSendSms(params: SendSmsParams, callback: SendSmsCallback, type: XBridgePlatformType) {
        val context = resolve(Context::class.java)
        if (context == null) {
            callback.onFailure(0, "Context not provided in host")
            return
        }
        // smsto: together with sms_body prefills the message. NEW_TASK lets a context that is not
        // an activity start it.
        val intent = Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + params.phoneNumber))
            .putExtra("sms_body", params.content)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        try {
            context.startActivity(intent)
        } catch (e: Exception) {
            callback.onFailure(0, e.message ?: "no messaging app")
            return
        }
        callback.onSuccess(VoidResultModel())
    }
}
