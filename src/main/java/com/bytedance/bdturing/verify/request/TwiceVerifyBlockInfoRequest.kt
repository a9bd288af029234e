/*
 * Same shape as the block-face request, but with type 10 and decision_config block-info_verify.
 * Both share the twice_verify path, so only the type and that parameter tell them apart.
 */
package com.bytedance.bdturing.verify.request

import com.bytedance.bdturing.activity.QueryParamWriter

class TwiceVerifyBlockInfoRequest : BaseVerifyRequest() {

    override fun appendParams(queryBuilder: StringBuilder) {
        QueryParamWriter.appendParam(queryBuilder,"decision_config","block-info_verify")
        QueryParamWriter.appendParam(queryBuilder,"use_turing_bridge",1)
    }

    override fun getApiPath(): String {
        return "twice_verify"
    }

    override fun getType(): Int {
        return 10
    }

    override fun getTimeout(): Int {
        return 6000
    }
}
