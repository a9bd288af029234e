/*
 * Represents one option with an id and a name, plus a selected flag that can be changed through
 * isSelected. The flag takes part in equals, hashCode and toString, so an entity's value identity
 * changes when it is selected. Each override first checks PatchProxy.proxy and returns the proxied
 * result when it reports isSupported.
 */
package com.dalralor.entrance.searchresult.entities

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect

class InfoCollectionEntity(
    val id: Int,
    val name: String,
    private var selected: Boolean = false
) {
    override fun hashCode(): Int {
        val redirect_result = PatchProxy.proxy(arrayOf<Any>(), this, quickRedirect, false, 3102)
        if (redirect_result.isSupported) return redirect_result.result as Int
        var result = id.hashCode()
        result = 31 * result + name.hashCode()
        // Because selected is hashed, changing isSelected after the entity is stored in a
        // hash-based set or map changes its hash. Lookups can then miss it.
        result = 31 * result + (if (selected) 1 else 0)
        return result
    }

    override fun equals(other: Any?): Boolean {
        val redirect_result =
            PatchProxy.proxy(arrayOf(other), this, quickRedirect, false, 3103)
        if (redirect_result.isSupported) return redirect_result.result as Boolean
        if (this === other) return true
        // This uses an is check, so an instance of a subclass can compare equal.
        return other is InfoCollectionEntity && id == other.id && name == other.name && selected == other.selected
    }

    override fun toString(): String {
        val redirect_result = PatchProxy.proxy(arrayOf<Any>(), this, quickRedirect, false, 3104)
        if (redirect_result.isSupported) return redirect_result.result as String
        return "InfoCollectionEntity(id=$id, name=$name, selected=$selected)"
    }

    /**
     * This is the public read and write view of the private selected field, which defaults to
     * false in the constructor.
     */
    var isSelected: Boolean
        get() = selected
        set(value) { selected = value }

    companion object {
        @JvmField
        var quickRedirect: ChangeQuickRedirect? = null
    }

}
