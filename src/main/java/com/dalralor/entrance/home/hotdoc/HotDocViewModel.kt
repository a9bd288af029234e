package com.dalralor.entrance.home.hotdoc

import com.airbnb.mvrx.MavericksState
import com.airbnb.mvrx.MavericksViewModel

/**
 * The base of the home page's view models (the home header and the hot-documents tab).
 */
open class HotDocViewModel<S : MavericksState>(state: S) : MavericksViewModel<S>(state)
