package com.bytedance.ies.bullet.service.schema.param

import android.net.Uri
import com.bytedance.ies.bullet.service.schema.param.core.BaseParam
import com.bytedance.ies.bullet.service.schema.param.core.Param
import com.bytedance.ies.bullet.service.schema.param.core.ParamTypes
import com.bytedance.ies.bullet.service.schema.param.core.ParamsContainer
import com.bytedance.ies.bullet.service.schema.param.helper.UriComponent

/**
 * The params a route adds to a schema: the uri and the kit type of the page it was opened from.
 */
open class BulletParams : ParamsContainer() {
    /**
     * Read from the query key prev_url and converted to a Uri by UriComponent's uri type.
     */
    val prevUri: Param<Uri> = BaseParam("prev_url", UriComponent.uriType)
    val prevKitType: Param<String> = BaseParam("prev_kit_type", ParamTypes.stringType)

    /**
     * Holds both params in this order; a new param has to be added here as well as declared.
     */
    override val paramList: List<Param<*>>
        get() = listOf(prevUri, prevKitType)
}
