package com.dalralor.platform.event

import com.dalralor.platform.entity.AccountEntity

/**
 * 用户登录状态发生变化的消息
 */
data class LoginStatusChangeEvent(val isLogin: Boolean, val accountEntity: AccountEntity?)
