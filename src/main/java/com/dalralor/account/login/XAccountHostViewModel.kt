/*
 * Holds the account flow type parsed from the launch parameters, which XAccountHostActivity reads
 * to pick its first page and its fallback caps.
 */
package com.dalralor.account.login

import android.os.Bundle
import com.dalralor.platform.base.arch.BaseViewModel

/**
 * X账号宿主ViewModel
 *
 * 管理账号页面流程的数据和状态
 */
class XAccountHostViewModel : BaseViewModel() {

    /**
     * 流程类型，取自参数 account_flow_type，缺省为 1
     */
    var flowType: Int = 1
        private set

    override fun parseExtJson(extJson: Bundle?) {
        super.parseExtJson(extJson)
        // A null bundle and a missing key both give 1.
        flowType = extJson?.getInt("account_flow_type", 1) ?: 1
    }
}
