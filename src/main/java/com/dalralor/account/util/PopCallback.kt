/*
 * Sets the praise dialog switch from the pop response: it is enabled only when availableList
 * contains 1, e.g. [0, 1] enables it, while a null body, an empty list or a failure disables it.
 */
package com.dalralor.account.util

import com.bytedance.retrofit2.Call
import com.bytedance.retrofit2.Callback
import com.bytedance.retrofit2.SsResponse
import com.ss.android.agilelogger.ALog
import com.dalralor.platform.praisedialog.dialog.PraiseDialogController
import com.dalralor.xxy.model.nano.RespOfGetPop

class PopCallback : Callback<RespOfGetPop> {
    override fun onResponse(call: Call<RespOfGetPop>?, response: SsResponse<RespOfGetPop>?) {
        PraiseDialogController.setEnabled(response?.body()?.availableList?.any { it == 1 } == true)
    }

    override fun onFailure(call: Call<RespOfGetPop>?, t: Throwable?) {
        PraiseDialogController.setEnabled(false)
        ALog.e("AccountManager",t)
    }
}
