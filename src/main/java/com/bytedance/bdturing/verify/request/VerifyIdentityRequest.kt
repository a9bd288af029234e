/*
 * Identity-verification request with type 14, whose query is only the report URL configured for
 * verify_identity.
 */
package com.bytedance.bdturing.verify.request

import com.bytedance.bdturing.setting.SettingsManager

/**
 * scene, flow, source and detail are not written into the query.
 */
class VerifyIdentityRequest(val scene:String , val flow:String,val source:String, private val detail:String ):BaseVerifyRequest(){
    override fun appendParams(queryBuilder: StringBuilder) {
        // the configured report url replaces the whole built query
        queryBuilder.clear()
        queryBuilder.append(SettingsManager.getUrl(getApiPath(),"report_url"))
    }

    override fun getApiPath(): String {
        return "verify_identity";
    }

    override fun getType(): Int {
        return 14
    }

    override fun getTimeout(): Int {
        return 6000
    }
}
