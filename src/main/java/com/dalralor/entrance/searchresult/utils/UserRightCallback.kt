/*
 * Declares a single hook through which a GetUserRightResp is delivered to the caller.
 */
package com.dalralor.entrance.searchresult.utils

import com.dalralor.xxy.model.nano.GetUserRightResp

/**
 * 获取用户权限信息接口回调
 */
interface UserRightCallback {
    fun onUserRightResult(resp: GetUserRightResp)
}
