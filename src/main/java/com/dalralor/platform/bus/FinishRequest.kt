package com.dalralor.platform.bus

import androidx.lifecycle.LifecycleOwner

/**
 * The activity and fragment classes that one FinishEventManager call finishes.
 */
class FinishRequest(val classes: List<Class<out LifecycleOwner>>)
