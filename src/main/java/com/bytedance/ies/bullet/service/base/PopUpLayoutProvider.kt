package com.bytedance.ies.bullet.service.base

import android.content.Context
import android.widget.FrameLayout

/**
 * How pop-ups are laid out: the container's and the background's layout params, and the views
 * and loaders a pop-up's container is made with; null where the host gives none.
 */
interface PopUpLayoutProvider {
    fun getLayoutParams(): FrameLayout.LayoutParams?

    fun getBackgroundLayoutParams(): FrameLayout.LayoutParams?

    fun createContainerBuilder(context: Context): BulletContainerBuilder?

    fun createLoaderFactory(context: Context): BulletLoaderFactory?
}
