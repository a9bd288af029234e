/*
 * Declares one shared ProcessorConfig instance with a fixed integer sequence.
 */
package com.dalralor.imageloader

import com.bytedance.lighten.core.ProcessorConfig

object ProfileFrameScheduler : ProcessorConfig(1, "profile-anim-frame-scheduler", intArrayOf(0, 1, 2, 3, 4, 5, 4, 3, 2, 1))
