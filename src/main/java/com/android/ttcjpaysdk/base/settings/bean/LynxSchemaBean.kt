/*
 * Settings bean holding the Lynx page schema for the my bank card entry.
 */
package com.android.ttcjpaysdk.base.settings.bean

import com.android.ttcjpaysdk.base.json.JsonBean

import java.io.Serializable

/**
 * The built-in default is an sslocal schema whose query string carries an encoded template URL and
 * display options such as a hidden nav bar and full width and height.
 */
class LynxSchemaBean(
    @JvmField
    var my_bank_card: String = "sslocal://webcast_lynxview?url=https%3A%2F%2Fsourcecdn.example%2Fobj%2Fsource%2F10181%2Fresource%2Fcaijing_native_lynx%2Fmybankcard%2Frouter%2Ftemplate.js&hide_loading=1&show_error=1&trans_status_bar=1&hide_nav_bar=1&web_bg_color=transparent&width_percent=100&height_percent=100&open_animate=0&mask_alpha=0.1&gravity=center&mask_click_disable=0&top_level=1&host=aweme&engine_type=new&page_name=my_bank_card"
) : JsonBean, Serializable
