package com.airbnb.mvrx.mocking

/**
 * A mockable view whose mocks are registered from outside: [mockMap] maps the view's class to the
 * function that builds its mocks for a [com.airbnb.mvrx.mocking.ext.FakeFragment].
 */
interface CustomMockableMavericksView : MockableMavericksView {
    companion object {
        /**
         * A plain HashMap with no locking, shared process-wide. A second entry for the same view
         * class replaces the first.
         */
        val mockMap: MutableMap<Class<out MockableMavericksView>, Function1<*, *>> = HashMap()
    }
}
