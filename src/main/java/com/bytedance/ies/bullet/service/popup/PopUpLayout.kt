/*
 * Implements PopUpLayoutProvider by returning what a Builder holds: the layout-params getters
 * return its stored params and the create methods call its factory lambdas with the given context.
 * The layout keeps the Builder itself, so later changes to that Builder show up in layouts already
 * built.
 */
package com.bytedance.ies.bullet.service.popup

import android.content.Context
import android.widget.FrameLayout
import com.bytedance.ies.bullet.service.base.BulletContainerBuilder
import com.bytedance.ies.bullet.service.base.BulletLoaderFactory
import com.bytedance.ies.bullet.service.base.PopUpLayoutProvider

/**
 * Bullet 弹窗布局
 */
class PopUpLayout private constructor(private val builder: Builder) : PopUpLayoutProvider {

    class Builder {
        var layoutParams: FrameLayout.LayoutParams? = null
        var backgroundLayoutParams: FrameLayout.LayoutParams? = null
        /**
         * Both factories default to returning null, so an unset factory yields no container
         * builder or loader factory.
         */
        var viewFactory: (Context) -> BulletContainerBuilder? = { null }
        var layoutFactory: (Context) -> BulletLoaderFactory? = { null }


        fun build(): PopUpLayout {
            return PopUpLayout(this)
        }
    }

    override fun getLayoutParams(): FrameLayout.LayoutParams? {
        return builder.layoutParams
    }

    override fun getBackgroundLayoutParams(): FrameLayout.LayoutParams? {
        return builder.backgroundLayoutParams
    }

    override fun createContainerBuilder(context: Context): BulletContainerBuilder? {
        return builder.viewFactory(context)
    }

    override fun createLoaderFactory(context: Context): BulletLoaderFactory? {
        return builder.layoutFactory(context)
    }
}
