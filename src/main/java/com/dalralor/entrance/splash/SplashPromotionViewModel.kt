/*
 * Tells the server that a splash promotion was shown, sending its id as the pop content with pop
 * type 5 from the view model's coroutine scope.
 */
package com.dalralor.entrance.splash

import androidx.lifecycle.viewModelScope
import com.dalralor.network.await
import com.dalralor.platform.base.arch.BaseViewModel
import com.dalralor.platform.network.ClientApiHolder
import com.dalralor.platform.services.LogDelegate
import com.dalralor.platform.utils.safeLaunch
import com.dalralor.xxy.model.nano.ReqOfAckPop

class SplashPromotionViewModel : BaseViewModel() {
    val tag = "SplashPromotionViewModel"

    fun markSplashPromotionVisible(id: Int, finishCallback: Runnable?) {
        LogDelegate.d(tag, "markSplashPromotionVisible $id")
        viewModelScope.safeLaunch {
            val api = ClientApiHolder.getClientApi()
            val result = api.AckPop(ReqOfAckPop().apply {
                popContent = id
                popType = 5
            }).await()
            LogDelegate.d(tag, "result is ${result.errNo}")
            // The callback runs only after await returns, so a request that throws never reaches
            // it.
            finishCallback?.run()

        }
    }

    companion object
}
