/*
 * A text-input list item of item type 1. It exposes its text as content and its show flag as
 * isSelectable. Equality, hashing and toString cover text, inputType and show. Each override first
 * checks PatchProxy.proxy and returns the proxied result when it reports isSupported.
 */
package com.dalralor.entrance.searchresult.entities

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect

class SearchEditInputEntity(
    private val text: String,
    private val inputType: SearchInfo.InputType?,
    private val show: Boolean
) : ContentItemEntity {
    override fun getItemType() = 1

    /**
     * isSelectable simply returns the show value given to the constructor.
     */
    override val isSelectable: Boolean
        get() = show

    override val content: String
        get() = text

    override fun hashCode(): Int {
      val redirect_result = PatchProxy.proxy(arrayOf<Any>(), this, quickRedirect, false, 3121)
      if (redirect_result.isSupported) return redirect_result.result as Int
      var result = text.hashCode()
      // A null inputType adds 0 to the hash.
      result = 31 * result + (inputType?.hashCode() ?: 0)
      result = 31 * result + (if (show) 1 else 0)
      return result
    }

    override fun equals(other: Any?): Boolean {
      val redirect_result = PatchProxy.proxy(arrayOf(other), this, quickRedirect, false, 3123)
      if (redirect_result.isSupported) return redirect_result.result as Boolean
      if (this === other) return true
      // Two entities with the same text but different show flags are not equal.
      return other is SearchEditInputEntity && text == other.text && inputType == other.inputType && show == other.show
    }
    override fun toString(): String {
      val redirect_result = PatchProxy.proxy(arrayOf<Any>(), this, quickRedirect, false, 3125)
      if (redirect_result.isSupported) return redirect_result.result as String
      return "SearchEditInputEntity(text=$text, inputType=$inputType, show=$show)"
    }
  // 热修复补丁的重定向对象
  companion object {
    @JvmField
    var quickRedirect: ChangeQuickRedirect? = null
  }

}
