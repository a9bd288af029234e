/*
 * Logs the result of the pop acknowledgement request sent by the dialog. A failure is logged as an
 * error together with its throwable, and a response gets only an info line without its body being
 * read.
 */
package com.dalralor.platform.praisedialog.dialog

import com.bytedance.retrofit2.Call
import com.bytedance.retrofit2.Callback
import com.bytedance.retrofit2.SsResponse
import com.ss.android.agilelogger.ALog
import com.dalralor.xxy.model.nano.RespOfAckPop

class AckPopCallback : Callback<RespOfAckPop> {
    override fun onFailure(call: Call<RespOfAckPop>, t: Throwable) {
        ALog.e("CustomPraiseDialogActivity", "ackPop fail", t)
    }

    override fun onResponse(call: Call<RespOfAckPop>, response: SsResponse<RespOfAckPop>) {
        ALog.i("CustomPraiseDialogActivity", "ackPop success!")
    }
}
