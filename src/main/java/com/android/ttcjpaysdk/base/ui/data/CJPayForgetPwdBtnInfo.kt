/*
 * Serializable JSON bean for the forget-password button's action and schema, with checks for which
 * face recommendation the action selects.
 */
package com.android.ttcjpaysdk.base.ui.data

import com.android.ttcjpaysdk.base.json.JsonBean
import java.io.Serializable

class CJPayForgetPwdBtnInfo(
    @JvmField var action: String = "", @JvmField var schema: String = ""
) : JsonBean, Serializable {
    
    fun isRecommendFacePay() = action == "forget_pwd_recommend_face_pay"
    
    /**
     * Unlike the face-pay check, this one also needs a non-blank schema.
     */
    fun isRecommendFaceVerify() = action == "forget_pwd_recommend_face_verify" && schema.isNotBlank()
}
