package com.bytedance.ies.bullet.service.schema.param.helper

import android.net.Uri
import com.bytedance.ies.bullet.service.schema.param.core.ParamsBuilder
import com.bytedance.ies.bullet.service.schema.param.core.ParamsContainer

/**
 * A ParamsBuilder that writes its params into a Uri.Builder and builds the schema Uri.
 */
abstract class ParamsBuilderBase(uriBuilder: Uri.Builder) :
    ParamsBuilder<ParamsBuilderBase, ParamsContainer, Uri.Builder>(uriBuilder) {

    /**
     * The container getter returns whatever this gives on each read, so a subclass should return
     * the same instance every time.
     */
    abstract val paramsCore: ParamsContainer

    override val container: ParamsContainer
        get() = paramsCore

    /**
     * The params are first written into the Uri.Builder passed to the constructor, and then the
     * Uri is built from it.
     */
    fun build(): Uri = build(Uri.Builder::class.java).build()
}
