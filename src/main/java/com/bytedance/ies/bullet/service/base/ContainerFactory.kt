/*
 * For a given Context, supplies a loader factory and a container builder. It also provides the
 * frame layout params for regular and for floating containers.
 */
package com.bytedance.ies.bullet.service.base

import android.content.Context
import android.widget.FrameLayout
import com.bytedance.ies.bullet.service.base.api.BulletApi

interface ContainerFactory : BulletApi {
  fun createLoader(context: Context): BulletLoaderFactory
  fun createContainerBuilder(context: Context): BulletContainerBuilder
  fun getContainerLayoutParams(): FrameLayout.LayoutParams
  fun getFloatLayoutParams(): FrameLayout.LayoutParams
}
