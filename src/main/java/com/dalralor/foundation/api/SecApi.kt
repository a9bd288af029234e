package com.dalralor.foundation.api

import com.bytedance.news.common.service.manager.IService

// 安全组件调用
interface SecApi : IService {

    // 是否需要显示隐私弹框
    fun needShowPrivacy(): Boolean?
}
