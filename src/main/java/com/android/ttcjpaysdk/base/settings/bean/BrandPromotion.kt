package com.android.ttcjpaysdk.base.settings.bean

import com.android.ttcjpaysdk.base.json.JsonBean

/**
 * The brand settings of the pay pages: the counter's title (empty for the page's own) and whether the new
 * loading animation shows.
 */
class BrandPromotion : JsonBean {
    /**
     * These field names are the JSON keys, so renaming one breaks parsing.
     */
    @JvmField
    var cashier_title = ""
    @JvmField
    var show_new_loading = false
}
