package com.bytedance.ies.bullet.service.schema

import android.net.Uri
import android.os.Bundle
import com.bytedance.ies.bullet.service.base.ConvertOption
import com.bytedance.ies.bullet.service.base.SchemaProvider
import com.bytedance.ies.bullet.service.base.UriConverter
import com.bytedance.ies.bullet.service.schema.param.builder.BulletSchemaBuilder

/**
 * Converts a page schema (snssdk://lynx_page?surl=..., <app scheme>://lynxview/?surl=...) into the
 * bullet schema the container loads: its "url" is the template's url and the other query params
 * stay; each query param is also put in [bundle].
 */
class SchemaServiceImpl(override val schemaInfo: SchemaProvider) : UriConverter {

    override fun convert(originUri: Uri, bundle: Bundle, traceData: List<String>, options: List<ConvertOption>?): Uri {
        // Opaque uris such as mailto:x have no query, and reading their query params throws, so
        // they pass through untouched.
        if (originUri.isOpaque) {
            return originUri
        }
        // Every query param goes into bundle, surl included, even when the uri is then returned
        // unchanged.
        originUri.queryParameterNames.forEach { bundle.putString(it, originUri.getQueryParameter(it)) }
        // A schema that names no template (a bullet schema already, or a web page) is loaded as it is.
        val templateUrl = originUri.getQueryParameter("surl") ?: return originUri
        val uriBuilder = BulletSchemaBuilder().setUri(Uri.parse(templateUrl)).build().buildUpon()
        // Neither surl nor url is copied, as the template url takes their place: ?surl=T&url=U&x=1
        // keeps only x=1 beside T.
        originUri.queryParameterNames.filter { it != "surl" && it != "url" }.forEach { name ->
            uriBuilder.appendQueryParameter(name, originUri.getQueryParameter(name))
        }
        return uriBuilder.build()
    }
}
