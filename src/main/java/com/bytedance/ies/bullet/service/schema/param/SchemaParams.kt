package com.bytedance.ies.bullet.service.schema.param

import android.net.Uri
import com.bytedance.ies.bullet.service.schema.param.core.BaseParam
import com.bytedance.ies.bullet.service.schema.param.core.Param
import com.bytedance.ies.bullet.service.schema.param.core.ParamTypes
import com.bytedance.ies.bullet.service.schema.param.core.ParamsContainer
import com.bytedance.ies.bullet.service.schema.param.helper.UriComponent

/**
 * The params of a bullet schema (bullet://bullet?url=...&packages=...): the uri to load and the
 * packages to load it with.
 */
open class SchemaParams : ParamsContainer() {
    /**
     * The query key is url, and its value is converted to a Uri.
     */
    val uri: Param<Uri> = BaseParam("url", UriComponent.uriType)
    /**
     * The list is read with the shared string-list converter from ParamTypes.
     */
    val packages: Param<List<String>> = BaseParam("packages", ParamTypes.stringListType)

    override val paramList: List<Param<*>>
        get() = listOf(uri, packages)
}
