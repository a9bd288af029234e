/*
 * Gives the print-state broadcast receiver this view model's current state as the object to mock,
 * and checks both the view model and that state for name matches.
 */
package com.airbnb.mvrx.mocking.printer

import com.airbnb.mvrx.MavericksState
import com.airbnb.mvrx.MavericksViewModel
import com.airbnb.mvrx.mocking.MockableMavericks
import com.airbnb.mvrx.withState

/**
 * View model mock printer, print view model state
 */
class ViewModelStatePrinter<S: MavericksState>(
    val viewModel: MavericksViewModel<S>
) : MavericksPrintStateBroadcastReceiver() {

    override val tag = viewModel::class.java.simpleName

    override fun provideObjectToMock(): Any? {
        return currentState()
    }

    private fun currentState() = withState(viewModel) { it }

    override fun getObjectsToCheckForNameMatch(): List<Any?> {
        return listOf(viewModel, provideObjectToMock())
    }

    override fun getRelateProperty(): String? {
      // Looks up by the view model's hash code, so it yields null when nothing was recorded under
      // that hash.
      return MockableMavericks.propertyMap[viewModel.hashCode()]
    }
}
