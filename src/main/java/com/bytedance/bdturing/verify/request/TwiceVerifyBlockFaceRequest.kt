/*
 * Second-verification request for the twice_verify path with type 9. It sets decision_config to
 * block-face and use_turing_bridge to 1.
 */
package com.bytedance.bdturing.verify.request

import com.bytedance.bdturing.activity.QueryParamWriter

class TwiceVerifyBlockFaceRequest : BaseVerifyRequest() {
    override fun appendParams(queryBuilder: StringBuilder) {
        QueryParamWriter.appendParam(queryBuilder,"decision_config","block-face")
        QueryParamWriter.appendParam(queryBuilder,"use_turing_bridge",1)
    }

    override fun getApiPath(): String {
        return "twice_verify"
    }

    override fun getType(): Int {
        return 9
    }

    override fun getTimeout(): Int {
        return 6000
    }
}
