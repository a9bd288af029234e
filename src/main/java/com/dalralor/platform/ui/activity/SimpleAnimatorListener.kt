package com.dalralor.platform.ui.activity

import android.animation.AnimatorListenerAdapter

/**
 * An animator listener whose callbacks all do nothing; subclasses override the ones they need.
 */
open class SimpleAnimatorListener : AnimatorListenerAdapter()
