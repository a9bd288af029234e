/*
 * Supplies the default activity view model delegate. It returns a lifecycle-aware lazy that builds
 * the view model through the caller's provider with a real state factory. It then subscribes the
 * host so that state changes post an invalidation.
 */
@file:OptIn(com.airbnb.mvrx.InternalMavericksApi::class)

package com.airbnb.mvrx.mocking.ext

import androidx.activity.ComponentActivity
import com.airbnb.mvrx.MavericksState
import com.airbnb.mvrx.MavericksView
import com.airbnb.mvrx.MavericksViewModel
import com.airbnb.mvrx._internal
import com.airbnb.mvrx.RealMavericksStateFactory
import com.airbnb.mvrx.lifecycleAwareLazy
import com.airbnb.mvrx.MavericksStateFactory
import kotlin.reflect.KClass
import kotlin.reflect.KProperty

class DefaultViewModelDelegateFactory() : ActivityViewModelDelegateFactory {
    override fun <S : MavericksState, T : ComponentActivity , VM : MavericksViewModel<S>> createActivityLazyViewModel(
        fragment: T,
        viewModelProperty: KProperty<*>,
        viewModelClass: KClass<VM>,
        keyFactory: () -> String,
        stateClass: KClass<S>,
        useCache: Boolean,
        viewModelProvider: (MavericksStateFactory<VM, S>) -> VM
    ) : Lazy<VM>  where T : MavericksView {
        // The activity is the lifecycle owner, and building is deferred; the provider runs once
        // and the lazy reuses its result.
        return lifecycleAwareLazy(fragment) {
            // A new RealMavericksStateFactory is made for each creation, and the subscription is
            // attached inside apply before the view model is returned.
            viewModelProvider(RealMavericksStateFactory()).apply {
                // Invalidate the host whenever the view model's state changes
                _internal(fragment) {
                    // postInvalidate schedules the host's invalidate instead of calling it
                    // directly from the subscription callback.
                    fragment.postInvalidate()
                }
            }
        }
    }

}
