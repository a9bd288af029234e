/*
 * Answers the bridge's user and account queries with fixed values instead of account data:
 * hasLogin reports true, and the phone, nickname, secUid, unique ID and user ID getters return
 * null. login and logout consult PatchProxy.proxy with the companion's changeQuickRedirect and
 * then return either way. Unlike the other depends, hasLogin and the getters make no proxy call.
 */
package com.dalralor.lynx.host.depend

import android.app.Activity
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.ies.xbridge.base.runtime.depend.IHostUserDepend

class LynxUserDepend : IHostUserDepend {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    /**
     * Not routed through PatchProxy.proxy, so this answer is the same on every call.
     */
    override fun hasLogin(): Boolean {
        return true
    }

    override fun login(activity: Activity, loginStatusCallback: com.bytedance.ies.xbridge.base.runtime.depend.IHostUserDepend.LoginStatusCallback, params: Map<String, String>?) {
        if (com.bytedance.hotfix.PatchProxy.proxy(arrayOf(activity, loginStatusCallback, params), this, LynxUserDepend.Companion.changeQuickRedirect, false, 5660).isSupported)
            return
    }

    override fun logout(activity: Activity, logoutStatusCallback: com.bytedance.ies.xbridge.base.runtime.depend.IHostUserDepend.LogoutStatusCallback, params: Map<String, String>?) {
        if (com.bytedance.hotfix.PatchProxy.proxy(arrayOf(activity, logoutStatusCallback, params), this, LynxUserDepend.Companion.changeQuickRedirect, false, 5661).isSupported)
            return
    }

    override fun getAvatarURL(): String? {
        return ""
    }

    override fun getBoundPhone(): String? {
        return null
    }

    override fun getNickname(): String? {
        return null
    }

    override fun getSecUid(): String? {
        return null
    }

    override fun getUniqueID(): String? {
        return null
    }

    override fun getUserId(): String? {
        return null
    }
}
