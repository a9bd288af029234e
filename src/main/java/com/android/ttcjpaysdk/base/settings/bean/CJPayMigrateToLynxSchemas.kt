/*
 * Settings bean holding a nullable forget-password Lynx schema, which is null by default.
 */
package com.android.ttcjpaysdk.base.settings.bean

import com.android.ttcjpaysdk.base.json.JsonBean

import java.io.Serializable

class CJPayMigrateToLynxSchemas(
    @JvmField
    var forgetpass_schema: String? = null
) : JsonBean, Serializable
