/*
 * Message content parsed by Gson, where red_dot_type picks the receiving dot.
 */
package com.dalralor.platform.reddot

import com.google.gson.annotations.SerializedName

class RedDotEntity {
    @SerializedName("red_dot_type")
    var redDotType: Int = 0
        private set
}
