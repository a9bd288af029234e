/*
 * Settings bean carrying one event-upload sampling flag, which is false unless set.
 */
package com.android.ttcjpaysdk.base.settings.bean

import com.android.ttcjpaysdk.base.json.JsonBean

import java.io.Serializable

class CJPayEventUploadRules(
    @JvmField
    var is_hit_event_upload_sampled: Boolean = false
) : JsonBean, Serializable
