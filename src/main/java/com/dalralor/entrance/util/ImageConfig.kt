/*
 * Holds one ResourceConfig for images, which getImageConfig hands out. It accepts urls from known
 * hosts, resizes zero-sized webp urls and reports the image service settings, reading the test
 * environment flag from AppUtils.
 */
package com.dalralor.entrance.util

import com.dalralor.entrance.R
import com.dalralor.foundation.AppUtils
import com.dalralor.foundation.utils.ResourceConfig
import com.dalralor.foundation.utils.replaceLast

object ImageConfig {

    /**
     * isResourceAvailable compares urls against only these hosts.
     */
    private val trustedImageHosts: HashSet<String> = hashSetOf(
        "p3.img-cdn.example",
        "p6.img-cdn.example",
        "p9.img-cdn.example"
    )
    private val signedImageHosts: HashSet<String> = hashSetOf(
        "p3.vendor-cdn.example",
        "p3-sign.img-cdn.example",
        "p6-sign.img-cdn.example",
        "p9-sign.img-cdn.example",
        "p3-private.img-cdn.example",
        "p6-private.img-cdn.example",
        "p9-private.img-cdn.example"
    )

    private val imageConfig: ResourceConfig = object : ResourceConfig {
        override fun getResourceType(): Int {
            return 10
        }

        override fun getResourceList(): List<String> {
            return listOf("p3.img-cdn.example", "p3.staging-img.example")
        }

        override fun buildResourceUrl(url: String, width: Int, height: Int, resize: Boolean): String {
            // The match ignores case. For example, "x~img:0:0.webp" with width 200 and height 100
            // becomes "x~img:200:100.webp", while other urls come back unchanged.
            return if (url.endsWith(":0:0.webp", true) || url.endsWith(":0:0.awebp", true))
                url.replaceLast(":0:0", ":$width:$height", true)
            else url
        }

        fun getTrustedImageHosts(): Set<String> {
            return this@ImageConfig.trustedImageHosts
        }

        // Uses a case-insensitive substring match, so a trusted host anywhere in the url counts.
        // An empty url gives false.
        override fun isResourceAvailable(url: String): Boolean {
            if (url.isEmpty()) return false
            for (host in getTrustedImageHosts()) {
                if (url.contains(host, true)) {
                    return true
                }
            }
            return false
        }

        override fun getResourcePath(): String {
            val appHelper = AppUtils.getAppHelper()
            // A null app helper counts as production.
            val isTestEnv = appHelper?.isTestEnv() == true
            return if (isTestEnv) {
                "YOUR_IMAGEX_SERVICE_ID"
            } else {
                "YOUR_IMAGEX_SERVICE_ID"
            }
        }

        override fun getResourceName(): String {
            val appHelper = AppUtils.getAppHelper()
            val isTestEnv = appHelper?.isTestEnv() == true
            return if (isTestEnv) {
                "imagex.bytedanceapi.com"
            } else {
                "imagex.bytedanceapi.com"
            }
        }

        override fun getSortOrder(): Int {
            return R.drawable.platform_logo_red_round
        }
    }

    fun getImageConfig(): ResourceConfig {
        return this.imageConfig
    }
}
