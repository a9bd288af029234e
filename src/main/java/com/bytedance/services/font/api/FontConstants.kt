/*
 * Font size preference levels 0 to 3, with MAX_FONT_SIZE_PREF as the highest accepted value.
 */
package com.bytedance.services.font.api

object FontConstants {

    val FONT_SIZE_NORMAL = 0
    var FONT_SIZE_SMALL = 1
        private set
    var FONT_SIZE_LARGE = 2
        private set
    var FONT_SIZE_EXTRA_LARGE = 3
        private set

    var MAX_FONT_SIZE_PREF = 3
        private set

}
