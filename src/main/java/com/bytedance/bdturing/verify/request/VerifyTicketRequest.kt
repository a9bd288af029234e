/*
 * Verify-path request of type 4 that appends nothing, so its query holds only what buildQuery
 * writes itself. ticket and scene are not written into it.
 */
package com.bytedance.bdturing.verify.request

class VerifyTicketRequest constructor(private var ticket: String? = null, private var scene: String? = null):BaseVerifyRequest(){
    override fun appendParams(queryBuilder: StringBuilder) {

    }

    override fun getApiPath(): String {
        return "verify"
    }

    override fun getType(): Int {
        return 4
    }

    override fun getTimeout(): Int {
        return 6000
    }
}
