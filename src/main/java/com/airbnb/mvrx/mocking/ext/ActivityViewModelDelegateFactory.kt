@file:OptIn(com.airbnb.mvrx.InternalMavericksApi::class)

package com.airbnb.mvrx.mocking.ext

import androidx.activity.ComponentActivity
import com.airbnb.mvrx.MavericksState
import com.airbnb.mvrx.MavericksView
import com.airbnb.mvrx.MavericksViewModel
import com.airbnb.mvrx.MavericksStateFactory
import kotlin.reflect.KClass
import kotlin.reflect.KProperty

interface ActivityViewModelDelegateFactory {
    /**
     * Builds the lazy view model delegate for an activity-scoped property; T must be both a
     * ComponentActivity and a MavericksView so the result can hook into its lifecycle.
     */
    fun <S : MavericksState, T : ComponentActivity , VM : MavericksViewModel<S>> createActivityLazyViewModel(
        fragment: T,
        viewModelProperty: KProperty<*>,
        viewModelClass: KClass<VM>,
        keyFactory: () -> String,
        stateClass: KClass<S>,
        useCache: Boolean,
        viewModelProvider: (MavericksStateFactory<VM, S>) -> VM
    ) : Lazy<VM> where T : MavericksView
}
