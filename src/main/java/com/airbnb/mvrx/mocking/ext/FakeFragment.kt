/*
 * A fragment that serves the mocks registered for another view class. It looks them up by
 * realActName and invokes them with this fragment.
 */
package com.airbnb.mvrx.mocking.ext

import android.os.Parcelable
import androidx.fragment.app.Fragment
import com.airbnb.mvrx.mocking.CustomMockableMavericksView
import com.airbnb.mvrx.mocking.EmptyMocks
import com.airbnb.mvrx.mocking.MavericksViewMocks
import com.airbnb.mvrx.mocking.MockableMavericksView

class FakeFragment : Fragment(), MockableMavericksView {

    /** The class of the real view whose registered mocks this fragment provides. */
    var realActName: Class<out MockableMavericksView>? = null
    @Suppress("UNCHECKED_CAST")
    override fun provideMocks(): MavericksViewMocks<out MockableMavericksView, out Parcelable> {
        // realActName must be set first or !! throws; a class missing from mockMap gives null, so
        // EmptyMocks is returned.
        val function = CustomMockableMavericksView.mockMap[realActName!!] as ((FakeFragment) -> MavericksViewMocks<out MockableMavericksView, out Parcelable>)?
        return function?.invoke(this) ?: EmptyMocks
    }

    override fun invalidate() {

    }
}
