/*
 * Supplies a fragment's view model as a property delegate. provideDelegate passes the fragment,
 * the property, the view model class, a key supplier, HomeState as the state class, the scope flag
 * and the state factory to createLazyViewModel, and returns the Lazy it yields. The key supplier
 * reads the class name only when it is invoked.
 */
package com.dalralor.entrance.home

import androidx.fragment.app.Fragment
import com.airbnb.mvrx.ae
import com.airbnb.mvrx.i
import com.airbnb.mvrx.j
import com.airbnb.mvrx.p
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import kotlin.jvm.internal.Lambda
import kotlin.reflect.KClass
import kotlin.reflect.KProperty

class ViewModelDelegate(
    private val viewModelClass: KClass<out ae>,
    private val activityScoped: Boolean,
    private val stateFactory: (p) -> ae,
    private val kClass: KClass<*>
) : j<Fragment, ae>() {

    override fun provideDelegate(thisRef: Fragment, property: KProperty<*>): Lazy<ae> {
        val proxy = PatchProxy.proxy(arrayOf<Any?>(thisRef, property), this, changeQuickRedirect, false, 1447)
        if (proxy.isSupported) {
            return proxy.result as Lazy<ae>
        }
        // The factory is fetched from i.a() on each provideDelegate call rather than kept in a
        // field.
        val delegateFactory = i.a()
        val stateClass = HomeState::class
        // activityScoped and stateFactory pass through unchanged; only the key and the state class
        // are fixed here.
        return delegateFactory.createLazyViewModel(
            thisRef,
            property,
            viewModelClass,
            ViewModelKeyFactory(kClass),
            stateClass,
            activityScoped,
            stateFactory
        )
    }

    /** Supplies the view model key from the view model class name. */
    private class ViewModelKeyFactory(private val kClass: KClass<*>) : Lambda<String>(0), Function0<String> {

        /**
         * Returns the Java binary name of kClass, so a nested class gives a name like Outer$Inner.
         */
        override fun invoke(): String {
            val proxy = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 1446)
            if (proxy.isSupported) {
                return proxy.result as String
            }
            return kClass.java.name
        }

        companion object {
            @JvmField
            var changeQuickRedirect: ChangeQuickRedirect? = null
        }
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
