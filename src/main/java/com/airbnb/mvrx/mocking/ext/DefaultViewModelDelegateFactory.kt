package com.airbnb.mvrx.mocking.ext

import androidx.activity.ComponentActivity
import com.airbnb.mvrx.MavericksState
import com.airbnb.mvrx.ab
import com.airbnb.mvrx.ae
import com.airbnb.mvrx.ah
import com.airbnb.mvrx.ao
import com.airbnb.mvrx.lifecycleAwareLazy
import com.airbnb.mvrx.p
import kotlin.reflect.KClass
import kotlin.reflect.KProperty

class DefaultViewModelDelegateFactory() : ActivityViewModelDelegateFactory {
    override fun <S : MavericksState, T : ComponentActivity , VM : ae<S>> createActivityLazyViewModel(
        fragment: T,
        viewModelProperty: KProperty<*>,
        viewModelClass: KClass<VM>,
        keyFactory: () -> String,
        stateClass: KClass<S>,
        useCache: Boolean,
        viewModelProvider: (p<VM, S>) -> VM
    ) : Lazy<VM>  where T : ab {
        // The view model is created only on first access, through lifecycleAwareLazy bound to the
        // host, so the host's lifecycle governs when the provider runs.
        return lifecycleAwareLazy(fragment) {
            viewModelProvider(ao()).apply {
                // Invalidate the host whenever the view model's state changes
                ah.a(this, fragment) {
                    fragment.postInvalidate()
                }
            }
        }
    }

}
