/*
 * Handles the user-right network reply. Only a successful response with errNo 0 and a non-null
 * data body updates the stored VIP state, and only then is the optional callback invoked.
 */
package com.dalralor.entrance.searchresult.utils

import com.bytedance.retrofit2.Call
import com.bytedance.retrofit2.Callback
import com.bytedance.retrofit2.SsResponse
import com.ss.android.agilelogger.ALog
import com.dalralor.xxy.model.nano.RespOfGetUserRight

class UserVipInfoCallback(private val callback: UserRightCallback?) : Callback<RespOfGetUserRight> {

    override fun onFailure(call: Call<RespOfGetUserRight>, t: Throwable?) {
        // Failures are only logged, so stored VIP state and the callback are left untouched.
        ALog.e("updateUserVipInfo", t?.toString())
    }

    override fun onResponse(
        call: Call<RespOfGetUserRight>,
        response: SsResponse<RespOfGetUserRight>?
    ) {
        if (response?.isSuccessful != true
            || response.body()?.errNo != 0
        ) {

            return
        }

        val data = response.body()?.data ?: return

        UserVipManager.applyUserRight(data)

        callback?.onUserRightResult(data)

    }
}
