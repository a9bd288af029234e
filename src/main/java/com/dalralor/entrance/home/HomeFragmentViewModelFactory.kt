/*
 * Builds the view model for a home fragment. Given a state factory, it gathers the fragment's
 * activity and a context value from g, then passes them with the view model class, HomeState and a
 * key name to aj.a and returns what that call gives back.
 */
package com.dalralor.entrance.home

import androidx.fragment.app.Fragment
import com.airbnb.mvrx.ae
import com.airbnb.mvrx.aj
import com.airbnb.mvrx.az
import com.airbnb.mvrx.g
import com.airbnb.mvrx.k
import com.airbnb.mvrx.p
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import kotlin.jvm.internal.Lambda
import kotlin.reflect.KClass

class HomeFragmentViewModelFactory(
    private val fragment: Fragment,
    private val viewModelClass: KClass<out ae>,
    private val inlinedViewModelClass: KClass<*>
) : Lambda<ae>(1), Function1<p, ae> {

    override fun invoke(stateFactory: p): ae {
        val proxy = PatchProxy.proxy(arrayOf<Any?>(stateFactory), this, changeQuickRedirect, false, 1445)
        if (proxy.isSupported) {
            return proxy.result as ae
        }
        val viewModelJavaClass = viewModelClass.java
        // requireActivity throws if the fragment has no activity, so invoke must run only after
        // the fragment is attached.
        val activity = fragment.requireActivity()
        val viewModelContext: az = g(activity, k.a(fragment), fragment)
        // The key name is taken from inlinedViewModelClass, not from viewModelClass, which
        // supplies only the Java class passed first.
        val name = inlinedViewModelClass.java.name
        return aj.a(viewModelJavaClass, HomeState::class.java, viewModelContext, name, false, stateFactory)
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
