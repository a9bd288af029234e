package com.bytedance.ies.bullet.kit.lynx

import android.content.Context
import com.bytedance.ies.bullet.service.base.a.b
import com.bytedance.ies.bullet.service.base.a.c
import com.bytedance.ies.bullet.service.base.api.o

/** Creates Lynx kit views that load their templates through the built [container]. */
class LynxKitService(private val container: com.bytedance.ies.bullet.core.d.b) : b {
    override fun b(serviceContext: o): c? {
        val providerFactory = serviceContext.contextHolder.b()
        // Without a Context shared by the host, no view can be built, so this returns null.
        val context = providerFactory.provideInstance(Context::class.java) ?: return null
        return LynxKitView(context, container, providerFactory)
    }
}
