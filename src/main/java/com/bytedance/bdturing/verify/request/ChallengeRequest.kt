/*
 * Challenge request for the verify path with type 2, which may carry a challenge code.
 */
package com.bytedance.bdturing.verify.request

import com.bytedance.bdturing.activity.QueryParamWriter
import com.bytedance.bdturing.setting.SettingsManager

class ChallengeRequest constructor(private var challengeCode: Int = 0) : BaseVerifyRequest() {
    override fun appendParams(queryBuilder: StringBuilder) {
        // The default of 0 means no challenge_code parameter is written.
        if (challengeCode != 0) {
            QueryParamWriter.appendParam(queryBuilder, "challenge_code", challengeCode)
        }
        // Written on every request, with the value read from the current settings.
        QueryParamWriter.appendParam(queryBuilder, "use_dialog_size_v2", SettingsManager.useDialogSizeV2())
    }

    override fun getApiPath(): String {
        return "verify"
    }

    override fun getType(): Int {
        return 2
    }

    override fun getTimeout(): Int {
        return 6000
    }
}
