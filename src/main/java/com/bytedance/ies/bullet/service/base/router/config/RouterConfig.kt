package com.bytedance.ies.bullet.service.base.router.config

import android.os.Bundle
import com.bytedance.ies.bullet.core.context.provider.ContextProviderFactory
import com.bytedance.ies.bullet.service.base.ConvertOption

/**
 * What a caller hands to BulletOpener.open besides the uri.
 */
class RouterConfig {
    var schemaParams: Bundle = Bundle()
    var commonParams: List<String> = ArrayList()
    var schemaConfig: List<ConvertOption>? = null
    var extraParams: Bundle? = null
    var piaCommonParams: Bundle? = null
    /**
     * Each config gets a fresh factory, so an open's shared instances start empty.
     */
    var contextProviderFactory: ContextProviderFactory = ContextProviderFactory()
}
