/*
 * Holds the data for a jump: an optional schema, an optional Bundle, an optional result Intent,
 * and a flag read through isFinishThis().
 */
package com.dalralor.entrance.searchresult.entities

import android.content.Intent
import android.os.Bundle

class SearchJumpParams(
    private val isFinishThis: Boolean,
    val schema: String?,
    val jumpBundle: Bundle? = null,
    val setResultIntent: Intent? = null
) {
    fun isFinishThis() = isFinishThis
}
