/*
 * Settings bean for security loading animations. Its experiment object has two variants, cycle and
 * breathe, and each variant carries nullable GIF references for a dialog and a panel at three
 * stages: pre, repeat and complete success. Every nested object starts as an empty instance, so a
 * reader can follow the chain without null checks and only the GIF strings can be null.
 */
package com.android.ttcjpaysdk.base.settings.bean

import com.android.ttcjpaysdk.base.json.JsonBean

import java.io.Serializable

class CJPaySecurityLoadingConfig : JsonBean, Serializable {
    class CJPaySecurityLoadingExperimentObject: JsonBean, Serializable {
        @JvmField
        var dialog_pre_gif: String? = null
        @JvmField
        var dialog_repeat_gif: String? = null
        @JvmField
        var dialog_complete_success_gif: String? = null
        @JvmField
        var panel_pre_gif: String? = null
        @JvmField
        var panel_repeat_gif: String? = null
        @JvmField
        var panel_complete_success_gif: String? = null
    }

    class CJPaySecurityLoadingExperiment: JsonBean, Serializable {
        @JvmField
        var cycle = CJPaySecurityLoadingExperimentObject()
        @JvmField
        var breathe = CJPaySecurityLoadingExperimentObject()
    }

    @JvmField
    var experiment = CJPaySecurityLoadingExperiment()
}
