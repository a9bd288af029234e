/*
 * Builds a new PrivacyUrlProvider on each call from five fixed agreement links. The links are
 * positional, so their order must follow the PrivacyUrlProvider constructor.
 */
package com.dalralor.entrance.util

import com.dalralor.foundation.utils.PrivacyUrlProvider

/**
 *
 *隐私协议或是一些链接配置文件
 * */
object PrivacyConfig {

    fun  getAgreementLinks(): PrivacyUrlProvider{
        return PrivacyUrlProvider(
            "https://www.study-app.example/m/privacy-clause",
            "https://static.vendor-cdn.example/obj/terms/user.html",
            "https://opencloud.wostore.cn/authz/resource/html/disclaimer.html?fromsdk=true",
            "https://wap.cmpassport.com/resources/html/contract.html",
            "https://e.189.cn/sdk/agreement/detail.do?hidetop=true"
        )
    }


}
