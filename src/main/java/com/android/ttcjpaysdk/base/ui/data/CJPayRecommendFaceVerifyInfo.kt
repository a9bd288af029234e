/*
 * Serializable JSON bean holding the title and the top and bottom retain-button texts for a
 * recommend-face-verify prompt, all empty by default.
 */
package com.android.ttcjpaysdk.base.ui.data

import com.android.ttcjpaysdk.base.json.JsonBean
import java.io.Serializable

class CJPayRecommendFaceVerifyInfo(
    @JvmField var title: String = "", @JvmField var top_retain_button_text: String = "", @JvmField var bottom_retain_button_text: String = ""
) : JsonBean, Serializable
