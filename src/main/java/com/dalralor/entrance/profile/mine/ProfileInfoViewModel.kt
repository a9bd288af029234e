/*
 * Holds the account SDK objects for the profile screen and sends profile updates through them,
 * reporting outcomes with toasts. parseExtJson must run first, because it assigns accountService
 * and accountManager; until then both stay null. profileUpdateCallback handles replies to
 * updateProfile, and avatarUploadCallback turns a reply carrying a non-empty k into an avatar
 * update through updateProfile.
 */
package com.dalralor.entrance.profile.mine

import android.os.Bundle
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.sdk.account.api.g
import com.bytedance.sdk.account.d.d
import com.bytedance.sdk.account.e.a.a.a_2
import com.bytedance.sdk.account.e.a.a.c
import com.dalralor.entrance.R
import com.dalralor.entrance.util.EntranceLogUtils
import com.dalralor.foundation.utils.ToastUtils2
import com.dalralor.foundation.utils.getStringRes
import com.dalralor.platform.base.arch.BaseViewModel
import org.json.JSONObject

class ProfileInfoViewModel : BaseViewModel() {

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    private var accountService: g? = null

    private var accountManager: com.bytedance.sdk.account.e.b? = null


    override fun parseExtJson(args: Bundle?) {
        if (PatchProxy.proxy(arrayOf(args), this, changeQuickRedirect, false, 2820).isSupported) {
            return
        }
        super.parseExtJson(args)
        accountService = d.a()
        accountManager = com.bytedance.sdk.account.e.a_2.a()
    }


    /**
     * Hands generalParams, null, true and profileUpdateCallback to accountManager's a. This does
     * nothing while accountManager is null, that is, before parseExtJson.
     */
    fun updateProfile(generalParams: Map<String, String>) {
        if (PatchProxy.proxy(arrayOf(generalParams), this, changeQuickRedirect, false, 2821).isSupported) {
            return
        }
        accountManager?.a(generalParams,
            null, true, profileUpdateCallback)
    }

    private val profileUpdateCallback: a_2 = object : a_2() {

        override fun d(baseApiResponse: com.bytedance.sdk.account.api.a.b?) {
            // The as-cast accepts only a c or null; a response of any other type throws
            // ClassCastException.
            handleProfileUpdate(baseApiResponse as c?)
        }

        fun handleProfileUpdate(response: c?) {
            if (PatchProxy.proxy(arrayOf(response), this, changeQuickRedirect, false, 2816).isSupported) {
                return
            }
            if (response != null) {
                // Null responses and responses whose c is false are ignored here, with no toast.
                if (response.c) {
                    // accountService's a is called with "normal". The changed-info toast below is
                    // shown in the same step, not from this callback.
                    accountService?.a("normal", object : com.bytedance.sdk.account.api.b.b(){
                        override fun d(response: com.bytedance.sdk.account.api.a.b?) {
                            handleResult(response as com.bytedance.sdk.account.api.d.c?)
                        }
                        fun handleResult(accountResponse: com.bytedance.sdk.account.api.d.c?) {
                        }

                        override fun a(baseApiResponse: com.bytedance.sdk.account.api.d.c?, i: Int) {

                        }


                    })

                    ToastUtils2.show(getStringRes(R.string.entrance_user_info_change_tv))

                }
            }
        }

        // If the patch proxy reports isSupported, no toast is shown.
        override fun a(baseApiResponse: c?, i: Int) {
            if (PatchProxy.proxy(arrayOf(baseApiResponse, i), this, changeQuickRedirect, false, 2817).isSupported) {
                return
            }
            // A null response or an empty g falls back to the entrance_profile_retry string, so
            // the toast never shows a blank message.
            var msg = baseApiResponse?.g
            if (msg.isNullOrEmpty()) {
                msg = getStringRes(R.string.entrance_profile_retry)
            }
            ToastUtils2.show(msg)
        }
    }

    private val avatarUploadCallback = object : com.bytedance.sdk.account.e.a.b.a() {
        override fun d(baseApiResponse: com.bytedance.sdk.account.api.a.b?) {
            handleAvatarResponse(baseApiResponse as com.bytedance.sdk.account.e.a.b.b?)
        }

        fun handleAvatarResponse(response: com.bytedance.sdk.account.e.a.b.b?) {
            if (PatchProxy.proxy(arrayOf<Any?>(response), this, changeQuickRedirect, false, 2818).isSupported) {
                return
            }
            if (response != null) {
                // Both conditions must hold. For example, c true with an empty k skips the profile
                // update and the click log.
                if (response.c && response.k.isNotEmpty()) {
                    // The map carries only the avatar key, so no other profile field is sent with
                    // this update.
                    val generalParams: MutableMap<String, String> = mutableMapOf("avatar" to response.k)
                    // 用新的头像地址更新资料
                    updateProfile(generalParams)
                    // 埋点
                    val properties = JSONObject().apply {
                        put("item", "profile_picture")
                        put("text", "")
                    }
                    EntranceLogUtils.logClickButton(
                        content = "submit_change",
                        pageName = "my_info",
                        extra = properties,
                    )
                }
            }
        }

        // Unlike profileUpdateCallback, this shows g as-is, with no fallback string when it is
        // null or empty.
        override fun a(baseApiResponse: com.bytedance.sdk.account.e.a.b.b?, i: Int) {
            if (PatchProxy.proxy(arrayOf<Any?>(baseApiResponse, i), this, changeQuickRedirect, false, 2819).isSupported) {
                return
            }
            ToastUtils2.show(baseApiResponse?.g)
        }
    }

}
