/*
 * Reads the current user's profile and login state from the host's IHostUserDepend and reports
 * them as a LoginStatusResult. The dependency comes from the resolved DependProvider, or else from
 * the default one. If neither supplies it, the call fails with code 0.
 */
package com.bytedance.ies.xbridge.account.impl

import com.bytedance.ies.xbridge.XBridgePlatformType
import com.bytedance.ies.xbridge.account.base.AbstractUserInfoMethod
import com.bytedance.ies.xbridge.account.status.LoginStatusResult
import com.bytedance.ies.xbridge.base.runtime.depend.IHostUserDepend
import com.bytedance.ies.xbridge.base.runtime.depend.DependProvider
import com.bytedance.ies.xbridge.model.params.ApiParams

class UserInfoMethod : AbstractUserInfoMethod() {

    /**
     * Prefers the host dependency from the resolved DependProvider and falls back to the default
     * DependProvider only when that is missing or has no host dependency.
     */
    private fun findUserDepend(): IHostUserDepend? {
        resolve(DependProvider::class.java)?.let {
            it.hostUserDepend?.let { hostDepend ->
                return hostDepend
            }
        }
        return DependProvider.getDefault()?.hostUserDepend
    }

    override fun handle(params: ApiParams, callback: UserInfoCallback, type: XBridgePlatformType) {
        val hostUserDepend = findUserDepend()
        if (hostUserDepend != null) {
            val result = LoginStatusResult()
            val userInfo = LoginStatusResult.UserInfo()
            // Host values that are missing become empty strings, so none of these fields is left
            // null in the result.
            userInfo.userId = hostUserDepend.userId ?: ""
            userInfo.secUserId = hostUserDepend.secUid ?: ""
            userInfo.uniqueId = hostUserDepend.uniqueID ?: ""
            userInfo.nickname = hostUserDepend.nickname ?: ""
            userInfo.avatarUrl = hostUserDepend.avatarURL ?: ""
            // True only for a non-empty bound phone; null is treated as "" and gives false.
            userInfo.hasBoundPhone = (hostUserDepend.boundPhone ?: "").isNotEmpty()
            result.userInfo = userInfo
            // Login state comes from hasLogin, separately from the fields above, which are filled
            // even when it is false.
            result.hasLoggedIn = hostUserDepend.hasLogin()
            callback.onSuccess(result)
        } else {
            callback.onFailure(0, "hostUserDepend is null")
        }
    }
}
