/*
 * Tracks registered fragments, plus an activity list, and finishes the host activity of each entry
 * whose runtime class matches a requested class. registerFragment stores the fragment and attaches
 * this object as its lifecycle observer. onStateChanged then drops the owner on ON_DESTROY, so the
 * lists only shrink when an owner is destroyed, not when it is finished. Matching uses exact
 * javaClass equality, so subclasses never match. Every method first runs PatchProxy.proxy with
 * quickRedirect and returns at once when it reports isSupported.
 */
package com.dalralor.platform.bus

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect

/**
 * 进行关闭页面的监听
 */
object FinishEventManager : LifecycleEventObserver {
    @JvmField
    var quickRedirect: ChangeQuickRedirect? = null
    private val activities = mutableListOf<AppCompatActivity>()

    /**
     * Kept in registration order; finishFragmentsBeforeTarget relies on this order to decide which
     * fragments come before the target.
     */
    private val fragments = mutableListOf<Fragment>()

    fun registerFragment(fragment: Fragment) {
        if (PatchProxy.proxy(arrayOf(fragment), this, quickRedirect, false, 2751).isSupported) {
            return
        }
        // Observing the lifecycle lets onStateChanged remove this fragment on ON_DESTROY, so the
        // list does not keep destroyed fragments.
        fragment.lifecycle.addObserver(this)
        fragments.add(fragment)
    }

    //finish某个Fragment
    fun finishFragment(byClass: Class<out Fragment>) {
        if (PatchProxy.proxy(arrayOf(byClass), this, quickRedirect, false, 2747).isSupported) {
            return
        }
        finishMatching(FinishRequest(listOf(byClass)))
    }

    //finish位于某个Fragment之前的所有Fragment,并且去除不进行finished的Fragment
    // finishTarget为true表示自身也进行finish，反之则不finish自身
    fun finishFragmentsBeforeTarget(
        byClass: Class<out Fragment>,
        canFinishFragments: List<Class<out Fragment>>,
        finishTarget: Boolean
    ) {
        if (PatchProxy.proxy(
                arrayOf(byClass, canFinishFragments, (if (finishTarget) 1 else 0).toByte()),
                this,
                quickRedirect,
                false,
                2752
            ).isSupported
        ) {
            return
        }

        var findIndex = -1
        //找到位置
        for (i in fragments.indices) {
            // There is no break, so with several fragments of byClass the last one wins: for [A,
            // B, A] and byClass A, findIndex ends as 2.
            if (fragments[i].javaClass == byClass) {
                findIndex = i
            }
        }
        //不存在的时候，不进行finished
        if (findIndex == -1) {
            return
        }
        val iterator = fragments.iterator()
        var i = 0
        // Visits positions 0..findIndex; i counts visited items rather than list size, so removals
        // through the iterator do not move the bound. Example: [A, B, C], byClass C,
        // canFinishFragments [A], finishTarget false finishes A's activity and removes A, leaving
        // B and C.
        while (iterator.hasNext() && i <= findIndex) {
            i++
            val fragment = iterator.next()
            // A match finishes the whole host activity, not only the fragment, and
            // iterator.remove() is used so the list can change during the walk.
            if (fragment.javaClass == byClass && finishTarget) { //自我关闭
                fragment.activity?.finish()
                iterator.remove()
            } else {
                if (canFinishFragments.contains(fragment.javaClass)) {
                    fragment.activity?.finish()
                    iterator.remove()
                }
            }
        }
    }

    fun finishByClasses(byClasses: List<Class<out LifecycleOwner>>) {
        if (PatchProxy.proxy(
                arrayOf(byClasses),
                this,
                quickRedirect,
                false,
                2754
            ).isSupported
        ) {
            return
        }
        finishMatching(FinishRequest(byClasses))
    }

    private fun finishMatching(finishRequest: FinishRequest) {
        if (PatchProxy.proxy(arrayOf(finishRequest), this, quickRedirect, false, 2750).isSupported) {
            return
        }
        // Returns early when no classes were requested or nothing is tracked.
        if (finishRequest.classes.isEmpty() || (activities.isEmpty() && fragments.isEmpty())) {
            return
        }
        val classes = finishRequest.classes
        // Entries are not removed here; they leave the lists later through onStateChanged.
        classes.forEach { byClass ->
            activities.forEach { activity ->
                if (activity.javaClass == byClass) {
                    activity.finish()
                }
            }
            fragments.forEach { fragment ->
                if (fragment.javaClass == byClass) {
                    fragment.activity?.finish()
                }
            }
        }
    }

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        if (PatchProxy.proxy(arrayOf(source, event), this, quickRedirect, false, 2755).isSupported) {
            return
        }
        // Other lifecycle events are ignored.
        if (event == Lifecycle.Event.ON_DESTROY) {
            if (source is AppCompatActivity) {
                activities.remove(source)
            }
            if (source is Fragment) {
                fragments.remove(source)
            }
        }
    }
}
