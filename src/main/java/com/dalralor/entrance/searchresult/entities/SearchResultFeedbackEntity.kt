/*
 * Holds a feedback form's title, its options and whether only one option may be chosen, with value
 * equality that compares the options array by contents. Each override first consults PatchProxy
 * through the companion's changeQuickRedirect and uses its own code when that result is
 * unsupported.
 */
package com.dalralor.entrance.searchresult.entities

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect

class SearchResultFeedbackEntity(
    val title: String,
    val options: Array<SearchResultFeedbackOptions>,
    private val singleChoice: Boolean = false,
) {
  fun getSingleChoice() = singleChoice

  override fun equals(other: Any?): Boolean {
    val proxy = PatchProxy.proxy(arrayOf<Any?>(other), this, changeQuickRedirect, false, 3147);
    if (proxy.isSupported) {
      return proxy.result as Boolean
    }
    if (this === other) return true
    if (javaClass != other?.javaClass) return false

    other as SearchResultFeedbackEntity

    if (title != other.title) return false
    // contentEquals compares the arrays element by element with
    // SearchResultFeedbackOptions.equals, so equal options in the same order match.
    if (!options.contentEquals(other.options)) return false
    if (singleChoice != other.singleChoice) return false

    return true
  }

  override fun hashCode(): Int {
    val proxy = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 3146);
    if (proxy.isSupported) {
      return proxy.result as Int
    }
    var result = title.hashCode()
    // singleChoice is left out of the hash, so entities that differ only in it are unequal yet
    // share a hash code, which equals still allows.
    result = 31 * result + options.contentHashCode()
    return result
  }

  override fun toString(): String {
    val proxy = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 3148);
    if (proxy.isSupported) {
      return proxy.result as String
    }
    return "SearchResultFeedbackEntity(title=$title, options=${options.contentToString()}, isSingleChoice=$singleChoice)"
  }


  companion object {
    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null
  }
}
