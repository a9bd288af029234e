/*
 * Bus event carrying face verification results. It builds the request JSON for the cash desk flow
 * or the member flow and tells which flow the verification started from.
 */
package com.android.ttcjpaysdk.base.framework.event

import com.android.ttcjpaysdk.base.eventbus.EventBusEvent
import com.android.ttcjpaysdk.base.json.CJPayIgnore
import com.android.ttcjpaysdk.base.json.JsonBean
import com.android.ttcjpaysdk.base.json.JsonUtils
import org.json.JSONObject

class FaceVerifyEvent(
        @JvmField var ticket: String = "",
        @JvmField var sdkData: String = "",
        @JvmField var faceAppId: String = "",
        @JvmField var scene: String = "",
        @CJPayIgnore
        @JvmField var source: Int = -1,
        @JvmField var faceScene: String = "") : EventBusEvent(), JsonBean{

    fun getFaceCheckParamsForCashDesk(): JSONObject {
        val jsonObject = getCommonFaceCheckParams()

        // The cash desk flow sends scene under the face_scene key.
        JsonUtils.putString(jsonObject, "face_scene", scene)

        return jsonObject
    }

    fun getFaceCheckParamsForMember(): JSONObject {
        val jsonObject = getCommonFaceCheckParams()

        // The member flow sends scene under the scene key and faceScene under face_scene.
        JsonUtils.putString(jsonObject, "scene", scene)
        JsonUtils.putString(jsonObject, "face_scene", faceScene)

        return jsonObject
    }

    /**
     * Each call builds a new object with the app id, ticket and SDK data that both flows share.
     */
    private fun getCommonFaceCheckParams(): JSONObject {
        val jsonObject = JSONObject()
        JsonUtils.putString(jsonObject, "face_app_id", faceAppId)
        JsonUtils.putString(jsonObject, "face_veri_ticket", ticket)
        JsonUtils.putString(jsonObject, "face_sdk_data", sdkData)
        return jsonObject
    }

    fun isFromPay() : Boolean {
        // Source codes are 1000 pay, 1001 bind card, 1003 bullet and 1004 wrong-password verify.
        // The default -1 matches none of them.
        return source == 1000
    }

    fun isFromBindCard() : Boolean {
        return source == 1001
    }

    fun isFromPwdWrongVerify() : Boolean {
        return source == 1004
    }

    fun isFromBullet() : Boolean {
        return source == 1003
    }
}
