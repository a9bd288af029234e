/*
 * Describes one feedback choice: its label, whether it takes free text, and the hint for that
 * text. equals, hashCode and toString are written out by hand over the same three fields. Each
 * first defers to PatchProxy and returns its result when supported.
 */
package com.dalralor.entrance.searchresult.entities

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect

data class SearchResultFeedbackOptions(
    val label: String,
    val acceptInput: Boolean,
    val inputHint: String,
) {

    override fun equals(other: Any?): Boolean {
        var proxyResult = PatchProxy.proxy(arrayOf<Any?>(other), this, changeQuickRedirect, false, 3155)
        var proxy = proxyResult.result
        if (proxyResult.isSupported) {
            return proxy as Boolean
        } else {
            return if (this === other) {
                true
            } else if (other is SearchResultFeedbackOptions) {
                // The fields compare by value; null or any type other than
                // SearchResultFeedbackOptions is unequal.
                label == other.label && acceptInput == other.acceptInput && inputHint == other.inputHint
            } else {
                false
            }
        }
    }

    override fun hashCode(): Int {
        var proxyResult = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 3154)
        var proxy = proxyResult.result
        if (proxyResult.isSupported) {
            return (proxy as Int).toInt()
        } else {
            val i = label.hashCode() * 31
            val j = if (acceptInput) 1 else 0
            // For label "a" (hash 97), acceptInput true and an empty inputHint: 97*31=3007, plus 1
            // gives 3008, times 31 gives 93248, plus 0 gives 93248.
            return (i + j) * 31 + inputHint.hashCode()
        }
    }

    override fun toString(): String {
        var proxyResult = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 3156)
        var proxy = proxyResult.result
        if (proxyResult.isSupported) {
            return proxy as String

        } else {
            return "SearchResultFeedbackOptions(label=$label, acceptInput=$acceptInput, inputHint=$inputHint)"
        }
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
