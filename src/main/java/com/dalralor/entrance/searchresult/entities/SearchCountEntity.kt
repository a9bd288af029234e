/*
 * A list item of item type 3 that holds a count and an optional search input type. Equality,
 * hashing and toString use both fields. Each override first checks PatchProxy.proxy and returns
 * the proxied result when it reports isSupported.
 */
package com.dalralor.entrance.searchresult.entities

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect

class SearchCountEntity(count: Int, searchType: SearchInfo.InputType?): ItemEntity {

    /**
     * Type 3 keeps this item apart from type 1 (SearchEditInputEntity) and type 2
     * (SearchOCRInputEntity).
     */
    override fun getItemType() = 3

    /**
     * Both fields are set from the constructor and can be written only inside this class.
     */
    var count = count
        private set

    var searchType: SearchInfo.InputType? = searchType
        private set

    override fun hashCode(): Int {
      val redirect_result = PatchProxy.proxy(arrayOf<Any>(), this, quickRedirect, false, 3116)
      if (redirect_result.isSupported) return redirect_result.result as Int
      var result = count.hashCode()
      // A null searchType adds 0 to the hash.
      result = 31 * result + (searchType?.hashCode() ?: 0)
      return result
    }


    override fun equals(other: Any?): Boolean {
      val redirect_result =
        PatchProxy.proxy(arrayOf(other), this, quickRedirect, false, 3117)
      if (redirect_result.isSupported) return redirect_result.result as Boolean
      if (this === other) return true
      // Both fields must match. A null searchType equals only another null.
      return other is SearchCountEntity && count == other.count && searchType == other.searchType
    }
    override fun toString(): String {
      val redirect_result = PatchProxy.proxy(arrayOf<Any>(), this, quickRedirect, false, 3119)
      if (redirect_result.isSupported) return redirect_result.result as String
      return "SearchCountEntity(count=$count, searchType=$searchType)"
    }
  // 热修复补丁的重定向对象
  companion object {
    @JvmField
    var quickRedirect: ChangeQuickRedirect? = null
  }
}
