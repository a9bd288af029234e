/*
 * Extension helpers that detach a view from its parent, cast views to BulletContainerView and swap
 * a container's base context. They also put a prerendered or reused container into the parent slot
 * of an existing one.
 */
package com.bytedance.ies.bullet.pool.util

import android.content.Context
import android.content.MutableContextWrapper
import android.view.View
import android.view.ViewGroup
import com.bytedance.ies.bullet.service.base.BulletCacheItem
import com.bytedance.ies.bullet.service.base.BulletRenderInfo
import com.bytedance.ies.bullet.ui.common.BulletContainerView

fun View.removeParent() = withParent {
    it.removeView(this)
}

fun BulletCacheItem.transform() = BulletRenderInfo(sessionId, uniqueSchema, bundle)

fun View?.asBulletContainer() = this as? BulletContainerView

/**
 * Runs resolve only when the parent is a ViewGroup; otherwise nothing happens.
 */
fun View.withParent(resolve: (ViewGroup) -> Unit) {
    (this.parent as? ViewGroup)?.let {
        resolve(it)
    }
}

/**
 * Does nothing unless the container's context is a MutableContextWrapper.
 */
fun BulletContainerView.setBaseContext(context: Context) {
    (this.context as? MutableContextWrapper)?.apply {
        setBaseContext(context)
    }
}

/**
 * 将预渲染/复用的container替换到原view上
 *
 * 步骤：
 *      1.在预渲染/复用的provider中注册Context实例
 *      2.替换CotextWrapper中的context
 *      3.释放并删除原view
 *      4.将预渲染/复用容器，放置到原view的位置
 *
 */

fun View?.replaceView(originView: View): Boolean {
    val renderContainer = asBulletContainer()
    val originContainer = originView.asBulletContainer()
    // Returns false with nothing changed unless both views are BulletContainerView instances.
    if (renderContainer != null && originContainer != null) {
        renderContainer.providerFactory.register(Context::class.java, originView.context)
        renderContainer.setBaseContext(originView.context)
        originContainer.release()
        // A view that still has a parent cannot be added to another one, so it is detached first.
        renderContainer.removeParent() // 从父布局中移除
        originContainer.withParent { parent ->
            val index = parent.indexOfChild(originContainer)
            parent.removeView(originContainer) // 将旧的container从父布局移除，并添加新的
            parent.addView(renderContainer, index, originContainer.layoutParams)
        }
        return true
    }
    return false
}
