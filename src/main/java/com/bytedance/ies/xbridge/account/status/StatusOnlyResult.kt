/*
 * Result model declaring a single "status" parameter name, with no fields or converter.
 */
package com.bytedance.ies.xbridge.account.status

import com.bytedance.ies.xbridge.model.results.BaseResultModel

class StatusOnlyResult: BaseResultModel() {
    override fun paramNames(): List<String> = listOf("status")

    companion object Factory
}
