/*
 * Holds a login flag and a user profile and turns them into a nested map for a bridge reply,
 * refusing to build one from partial data.
 */
package com.bytedance.ies.xbridge.account.status

import com.bytedance.ies.xbridge.model.results.BaseResultModel

class LoginStatusResult : BaseResultModel() {
    override fun paramNames(): List<String> = listOf("userInfo", "hasLoggedIn")

    class UserInfo {
        var userId: String? = null
        var secUserId: String? = null
        var uniqueId: String? = null
        var nickname: String? = null
        var avatarUrl: String? = null
        var hasBoundPhone: Boolean? = null
    }

    var userInfo: UserInfo? = null
    var hasLoggedIn: Boolean? = null

    companion object Converter {
        /**
         * Returns null when hasLoggedIn, userInfo or any user field other than avatarUrl is null,
         * so callers must handle a missing map; a null avatarUrl only drops the avatarURL key.
         */
        @JvmStatic
        fun LoginStatusResult.toMap(): Map<String, Any>? {
            val hasLoggedIn1 = hasLoggedIn ?: return null
            val userInfo = userInfo ?: return null
            // every user field except the avatar URL is required
            userInfo.let {
                it.userId ?: return null
                it.secUserId ?: return null
                it.uniqueId ?: return null
                it.nickname ?: return null
                it.hasBoundPhone ?: return null
            }
            return mutableMapOf<String, Any>().also {
                it["hasLoggedIn"] = hasLoggedIn1
                // Output keys such as userID, secUserID and avatarURL are spelled differently from
                // the property names, so renaming either side changes the map callers receive.
                it["userInfo"] = mutableMapOf<String, Any>().also { info ->
                    userInfo.userId?.let { value -> info["userID"] = value }
                    userInfo.secUserId?.let { value -> info["secUserID"] = value }
                    userInfo.uniqueId?.let { value -> info["uniqueID"] = value }
                    userInfo.nickname?.let { value -> info["nickname"] = value }
                    userInfo.avatarUrl?.let { value -> info["avatarURL"] = value }
                    userInfo.hasBoundPhone?.let { value -> info["hasBoundPhone"] = value }
                }
            }
        }
    }

}
