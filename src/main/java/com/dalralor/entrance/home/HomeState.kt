/*
 * Mavericks state for the home screen: the home response is held both as a nullable value and as
 * an Async load status that starts Uninitialized, and welcome words and user rights stay null
 * until set.
 */
package com.dalralor.entrance.home

import com.airbnb.mvrx.Async
import com.airbnb.mvrx.MavericksState
import com.airbnb.mvrx.Uninitialized
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.dalralor.xxy.model.nano.RespOfGetUserRight
import com.dalralor.xxy.model.nano.RespOfHome
import com.dalralor.xxy.model.nano.WelcomeWords

data class HomeState(
    val respOfHome: RespOfHome? = null,
    val response: Async<RespOfHome> = Uninitialized,
    val welcomeWords: WelcomeWords? = null,
    val userRightResp: RespOfGetUserRight? = null,
): MavericksState {
    companion object {
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
