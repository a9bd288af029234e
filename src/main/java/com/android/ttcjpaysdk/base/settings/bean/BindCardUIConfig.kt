/*
 * Settings bean for the bind-card UI: the ID OCR and merchant-ID update flags default to true, and
 * the user input cache duration defaults to 0.
 */
package com.android.ttcjpaysdk.base.settings.bean

import com.android.ttcjpaysdk.base.json.JsonBean

import java.io.Serializable

class BindCardUIConfig(
    @JvmField
    var show_id_ocr: Boolean = true,
    @JvmField
    var update_merchant_id: Boolean = true,
    @JvmField
    var user_input_cache_duration: Int = 0
) : JsonBean, Serializable
