package com.bytedance.ies.bullet.service.base.api

import android.os.Bundle

/**
 * What a UiService receives with the uri it opens.
 */
class OpenParams {
    /**
     * Each Bundle is optional; PageServiceImpl copies common, then schema params into its intent.
     */
    var commonParams: Bundle? = null
    var schemaParams: Bundle? = null
    var piaCommonParams: Bundle? = null
}
