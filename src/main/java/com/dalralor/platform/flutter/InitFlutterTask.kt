/*
 * Runnable that sets up RPC and Fresco image loading, then hands the application to
 * FlutterServiceImpl.initFlutter, in that order. It sets the RPC log level, builds and applies an
 * RpcConfig, and registers a new FlutterRpcInterceptor. It then initialises Fresco with a
 * disk-cache event listener and buffer memory chunks. Every setting comes from the injected
 * AppInfoProvider and its application.
 */
package com.dalralor.platform.flutter

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.rpc.RpcConfig
import com.bytedance.rpc.RpcManager
import com.bytedance.rpc.log.LogLevel
import com.facebook.cache.disk.DiskCacheConfig
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.imagepipeline.core.ImagePipelineConfig
import com.facebook.imagepipeline.core.MemoryChunkType
import com.ss.android.image.TTCacheEventListener
import com.dalralor.foundation.utils.AppInfoProvider

class InitFlutterTask(private val appInfoProvider: AppInfoProvider) : Runnable {

    companion object {

        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null

    }

    override fun run() {
        if (PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 6556).isSupported) {
            return
        }
        RpcManager.setLogLevel(LogLevel.VERBOSE)
        val rpcConfig: RpcConfig? = RpcManager.newConfigBuilder()
            .setBaseUrl(appInfoProvider.getOsVersion())
            .setEnabled(false)
            .build()
        // Init uses the config just built; the interceptor is registered only after this call.
        RpcManager.init(appInfoProvider.application, rpcConfig)
        // The empty class array passes no service classes alongside the interceptor.
        RpcManager.addInterceptor(
            FlutterRpcInterceptor(),
            arrayOf<Class<*>>()
        )

        val applicationContext = appInfoProvider.application.applicationContext
        // Disk cache events go to the TTCacheEventListener singleton, memory chunks use buffer
        // memory, and the experimental native-code path is switched off.
        Fresco.initialize(
            applicationContext,
            ImagePipelineConfig.newBuilder(applicationContext)
                .setMainDiskCacheConfig(
                    DiskCacheConfig.newBuilder(applicationContext)
                        .setCacheEventListener(TTCacheEventListener.getInstance())
                        .build()
                )
                .setMemoryChunkType(MemoryChunkType.BUFFER_MEMORY)
                .experiment().setNativeCodeDisabled(true)
                .build(),
        )

        // Runs last, after both RPC and Fresco have been initialised.
        FlutterServiceImpl.initFlutter(appInfoProvider.application)
    }
}
