package com.airbnb.mvrx.mocking.ext

import androidx.activity.ComponentActivity
import com.airbnb.mvrx.MavericksState
import com.airbnb.mvrx.ab
import com.airbnb.mvrx.ae
import com.airbnb.mvrx.p
import kotlin.reflect.KClass
import kotlin.reflect.KProperty

interface ActivityViewModelDelegateFactory {
    /**
     * Builds the lazy view model delegate for an activity-scoped property; T must be both a
     * ComponentActivity and an ab so the result can hook into its lifecycle.
     */
    fun <S : MavericksState, T : ComponentActivity , VM : ae<S>> createActivityLazyViewModel(
        fragment: T,
        viewModelProperty: KProperty<*>,
        viewModelClass: KClass<VM>,
        keyFactory: () -> String,
        stateClass: KClass<S>,
        useCache: Boolean,
        viewModelProvider: (p<VM, S>) -> VM
    ) : Lazy<VM> where T : ab
}
