/*
 * Collects values for a schema whose URI builder starts with scheme and authority both "bullet".
 * Each setter writes into the one SchemaParams instance that paramsCore exposes and returns the
 * same builder, so calls can be chained.
 */
package com.bytedance.ies.bullet.service.schema.param.builder

import android.net.Uri
import com.bytedance.ies.bullet.service.schema.param.SchemaParams
import com.bytedance.ies.bullet.service.schema.param.core.ParamsContainer
import com.bytedance.ies.bullet.service.schema.param.helper.ParamsBuilderBase

class BulletSchemaBuilder: ParamsBuilderBase(Uri.Builder().scheme("bullet").authority("bullet")) {
    protected val params = SchemaParams()

    override val paramsCore: ParamsContainer
        get() = params

    fun setUri(uri: Uri): BulletSchemaBuilder {
        params.uri.value = uri
        return this
    }

    fun setPackages(packages: List<String>): BulletSchemaBuilder {
        params.packages.value = packages
        return this
    }
}
