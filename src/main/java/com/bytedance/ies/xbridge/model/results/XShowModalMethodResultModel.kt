/*
 * Result model with no fields that declares an Action enum of three values.
 */
package com.bytedance.ies.xbridge.model.results

class XShowModalMethodResultModel : BaseResultModel() {

    companion object {}

    enum class Action {
        CONFIRM,
        CANCEL,
        MASK,
    }
}
