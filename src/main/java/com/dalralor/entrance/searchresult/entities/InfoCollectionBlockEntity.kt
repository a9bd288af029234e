/*
 * Groups InfoCollectionEntity items under a block id, a title and an option type, and compares
 * blocks by value. The items array is hashed and compared by content, so two blocks built with
 * separate but equal arrays are equal. optionType is left out of both equals and hashCode, so
 * blocks that differ only in optionType are equal and hash alike, even though toString shows it.
 * Each override first checks PatchProxy.proxy and returns the proxied result when it reports
 * isSupported.
 */
package com.dalralor.entrance.searchresult.entities

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect

class InfoCollectionBlockEntity(
    val blockId: Int,
    val title: String,
    val optionType: Int,
    val items: Array<InfoCollectionEntity>
) {
    override fun hashCode(): Int {
        val redirect_result = PatchProxy.proxy(arrayOf<Any>(), this, quickRedirect, false, 3097)
        if (redirect_result.isSupported) return redirect_result.result as Int
        var result = blockId.hashCode()
        result = 31 * result + title.hashCode()
        // Each item's own hashCode is used here, and that hash includes the item's selected state.
        // Toggling an item's selection therefore changes this block's hash.
        result = 31 * result + items.contentHashCode()
        return result
    }

    override fun equals(other: Any?): Boolean {
        val redirect_result = PatchProxy.proxy(arrayOf(other), this, quickRedirect, false, 3098)
        if (redirect_result.isSupported) return redirect_result.result as Boolean
        if (this === other) return true
        // The classes must match exactly, so an instance of a subclass never equals an instance of
        // this class.
        if (javaClass != other?.javaClass) return false

        other as InfoCollectionBlockEntity

        if (blockId != other.blockId) return false
        if (title != other.title) return false
        if (!items.contentEquals(other.items)) return false

        return true
    }

    override fun toString(): String {
        val redirect_result = PatchProxy.proxy(arrayOf<Any>(), this, quickRedirect, false, 3100)
        if (redirect_result.isSupported) return redirect_result.result as String
        return "InfoCollectionBlockEntity(blockId=$blockId, title=$title, optionType=$optionType, items=${items.contentToString()})"
    }

    companion object {
        @JvmField
        var quickRedirect: ChangeQuickRedirect? = null
    }

}
