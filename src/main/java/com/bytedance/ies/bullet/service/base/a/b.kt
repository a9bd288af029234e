package com.bytedance.ies.bullet.service.base.a

import com.bytedance.ies.bullet.service.base.api.BulletApi
import com.bytedance.ies.bullet.service.base.api.o

/** The Lynx kit's service: creates a Lynx kit view in a host's service context. */
interface b : BulletApi {
    /** A kit view over what the host shares; null when it shares no Context. */
    fun b(serviceContext: o): c?
}
