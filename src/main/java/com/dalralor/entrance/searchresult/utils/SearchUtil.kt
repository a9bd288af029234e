/*
 * Tracks search-related fragments in registration order and trims the chain when a search result
 * screen repeats. registerFragment appends a fragment and observes its lifecycle, and ON_DESTROY
 * drops it from the list again. When a new SingleQuestionResultFragment or
 * TextSearchResultFragment finds an earlier fragment of the same class, the fragments in between
 * are removed and their activities finished, keeping the one registered just before the new
 * fragment. The list is shared singleton state.
 */
package com.dalralor.entrance.searchresult.utils

import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.dalralor.entrance.ocr.OCRFragment
import com.dalralor.entrance.searchresult.fragments.SingleQuestionResultFragment
import com.dalralor.entrance.searchresult.fragments.TextSearchResultFragment
import com.dalralor.platform.base.arch.BaseVMFragment
import com.dalralor.platform.base.arch.BaseViewModel
import com.dalralor.platform.services.Services
import java.util.LinkedList

object SearchUtil : LifecycleEventObserver {
    /**
     * Joins the user id, or an empty string when there is no account, with the current time in
     * milliseconds; for example, user 42 at 1000 ms gives "42-1000".
     */
    fun generateSearchId() : String {
        return "${Services.getAccountService()?.userId ?: ""}-${System.currentTimeMillis()}"
    }

    private val searchFragmentClasses = mutableListOf<Class<out BaseVMFragment<out BaseViewModel>>>()

    private val fragmentStack = LinkedList<Fragment>()

    init {
        searchFragmentClasses.add(OCRFragment::class.java)
        searchFragmentClasses.add(SingleQuestionResultFragment::class.java)
        searchFragmentClasses.add(TextSearchResultFragment::class.java)
    }

    private fun isSearchResultFragment(fragment: Fragment) : Boolean {
        return fragment.javaClass == SingleQuestionResultFragment::class.java || fragment.javaClass == TextSearchResultFragment::class.java
    }

    /**
     * An unknown fragment gives index -1 and the first fragment gives 0; both lead to a negative
     * index, so getOrNull returns null.
     */
    fun getPreviousFragment(fragment: Fragment?) : Fragment? {
        fragment ?: return null
        val position = fragmentStack.indexOf(fragment)
        return fragmentStack.getOrNull(position - 1)
    }

    fun registerFragment(fragment: Fragment) {
        fragment.lifecycle.addObserver(this)
        fragmentStack.add(fragment)
        // add搜索结果类时根据上一个fragment类型决定是否清理搜索结果局部栈
        if(isSearchResultFragment(fragment)) {
            // Scans every entry except the new last one and acts only on the earliest same-class
            // match, returning right after it.
            for(i in 0 until fragmentStack.size -1) {
                if(fragmentStack[i].javaClass == fragment.javaClass) {
                    val preFragment = getPreviousFragment(fragmentStack.getOrNull(i))
                    // 特殊处理逻辑，回退到ocr后再次搜索结果页需要保留最开始的一级
                    if (fragment is SingleQuestionResultFragment && preFragment is OCRFragment) {
                        // The range starts one lower so the OCR fragment is finished too: [OCR,
                        // Single, Text, Single(new)] finishes indices 0..1, leaving [Text,
                        // Single].
                        finishFragmentsInRange(i - 1 , fragmentStack.size - 3)
                        return
                    }
                    // 主要逻辑，若搜索结果页两个连续搜索结果类不具备切换关系
                    // 将中间切换fragment全部清理
                    finishFragmentsInRange(i , fragmentStack.size - 3)
                    return

                }
            }
        }
    }

    private fun finishFragmentsInRange(start: Int, end: Int) {
        // 判断输入的范围是否有效
        if (start < 0 || end < start) return

        // Removes through the iterator so the list can shrink during the walk; the position
        // counter still follows the original indices, so the range refers to the list as it was
        // when called.
        val it = fragmentStack.iterator()
        var fragmentPosition = 0

        while (it.hasNext()) {
            val fragment = it.next()
            if (start <= fragmentPosition && end >= fragmentPosition) {
                it.remove()
                // The entry leaves the list before its activity's ON_DESTROY arrives, so
                // onStateChanged later finds nothing to remove for it.
                fragment.activity?.finish()
            }
            fragmentPosition++
        }
    }

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        if(event==Lifecycle.Event.ON_DESTROY){
            val it = fragmentStack.iterator()
            while (it.hasNext()) {
                val fragment = it.next()
                // The lifecycle owner that reported the event is matched to its fragment by
                // comparing their lifecycles.
                if(source.lifecycle == fragment.lifecycle) {
                    // This removes through the list, not the iterator, so the loop must break at
                    // once; another next() would throw ConcurrentModificationException.
                    fragmentStack.remove(fragment)
                    break
                }
            }
        }
    }
}
