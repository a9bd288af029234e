package com.android.ttcjpaysdk.base.service.bean

import com.android.ttcjpaysdk.base.json.CJPayJsonParser
import com.android.ttcjpaysdk.base.json.JsonBean

/**
 * Setting bean read from the pay SDK's settings; empty when the setting is absent.
 */
class ReuseHostDomain : JsonBean {
    companion object {
        @JvmStatic
        fun fromJson(jsonString: String?): ReuseHostDomain = CJPayJsonParser.fromJsonString(jsonString, ReuseHostDomain::class.java) ?: ReuseHostDomain()
    }
}
