/*
 * An OCR input list item of item type 2. It keeps a crop Uri, a text and a show flag, exposing the
 * text as content and show as isSelectable. Equality, hashing and toString cover all three values.
 * Each override first checks PatchProxy.proxy and returns the proxied result when it reports
 * isSupported.
 */
package com.dalralor.entrance.searchresult.entities

import android.net.Uri

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect

class SearchOCRInputEntity(private val cropUri: Uri, private val text: String, private val show: Boolean): ContentItemEntity {
    override fun hashCode(): Int {
        val redirect_result = PatchProxy.proxy(arrayOf<Any>(), this, quickRedirect, false, 3142)
        if (redirect_result.isSupported) return redirect_result.result as Int
        // cropUri is hashed and compared with Uri's own hashCode and equals. Two items with the
        // same text but different crop Uris differ.
        var result = cropUri.hashCode()
        result = 31 * result + text.hashCode()
        result = 31 * result + (if (show) 1 else 0)
        return result
    }

    override fun equals(other: Any?): Boolean {
        val redirect_result =
            PatchProxy.proxy(arrayOf(other), this, quickRedirect, false, 3143)
        if (redirect_result.isSupported) return redirect_result.result as Boolean
        if (this === other) return true
        return other is SearchOCRInputEntity && cropUri == other.cropUri && text == other.text && show == other.show
    }

    override fun toString(): String {
        val redirect_result = PatchProxy.proxy(arrayOf<Any>(), this, quickRedirect, false, 3144)
        if (redirect_result.isSupported) return redirect_result.result as String
        return "SearchOCRInputEntity(cropUri=$cropUri, text=$text, show=$show)"
    }

    /**
     * Type 2 keeps this item apart from the text-input item (type 1) and the count item (type 3).
     */
    override fun getItemType() = 2
    override val isSelectable: Boolean
        get() = show

    override val content: String
        get() = text

    companion object {
      // 热修复补丁的重定向对象
      @JvmField
      var quickRedirect: ChangeQuickRedirect? = null
    }

}
