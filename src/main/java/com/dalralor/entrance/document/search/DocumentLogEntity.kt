/*
 * Holds a document log event's source type, view model, and optional entry point, page name,
 * content and extra JSON parameters.
 */
package com.dalralor.entrance.document.search

import com.dalralor.platform.base.arch.BaseViewModel
import org.json.JSONObject

data class DocumentLogEntity(
    val typeFrom: Int,
    val viewModel: BaseViewModel,
    val enterFrom: String = "",
    val pageName: String = "",
    val content: String = "",
    val otherParams: JSONObject? = null
)
