package com.bytedance.ies.bullet.core.loader

import android.net.Uri
import com.bytedance.ies.bullet.core.BulletSession
import com.bytedance.ies.bullet.core.context.Releasable
import com.bytedance.ies.bullet.core.context.provider.ContextProviderFactory
import com.bytedance.ies.bullet.core.kit.KitApiProvider
import com.bytedance.ies.bullet.core.kit.KitInstanceApi

/**
 * 功能描述
 *
 * 该loader通过invoke加载
 */
interface UriLoader : Releasable, KitApiProvider, BulletSession.SessionListener {
    /**
     * 仅仅提供了String，具体怎么去解析，由内部自行处理
     */
    var uriString: String

    /**
     * 调用加载
     */
    fun load(
        uri: Uri,
        providerFactory: ContextProviderFactory,
        resolve: (KitInstanceApi, Uri, Boolean) -> Unit,
        reject: (Throwable) -> Unit
    )
}
