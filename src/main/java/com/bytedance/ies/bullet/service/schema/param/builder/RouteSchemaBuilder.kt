/*
 * Collects route values into a BulletParams instance on top of a URI builder supplied by the
 * caller. Each setter writes into that instance, which paramsCore exposes, and returns the same
 * builder for chaining.
 */
package com.bytedance.ies.bullet.service.schema.param.builder

import android.net.Uri
import com.bytedance.ies.bullet.service.schema.param.BulletParams
import com.bytedance.ies.bullet.service.schema.param.core.BulletKitType
import com.bytedance.ies.bullet.service.schema.param.core.ParamsContainer
import com.bytedance.ies.bullet.service.schema.param.helper.ParamsBuilderBase

class RouteSchemaBuilder(uriBuilder: Uri.Builder): ParamsBuilderBase(uriBuilder) {
    protected val params = BulletParams()

    override val paramsCore: ParamsContainer
        get() = params

    fun setPrevUri(prevUri: Uri): RouteSchemaBuilder {
        params.prevUri.value = prevUri
        return this
    }

    fun setPrevKitType(prevKitType: BulletKitType): RouteSchemaBuilder {
        // Only the constant's name is stored as a string; a constant named FOO is kept as "FOO".
        params.prevKitType.value = prevKitType.name
        return this
    }

}
