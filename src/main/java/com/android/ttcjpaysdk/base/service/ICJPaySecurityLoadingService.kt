package com.android.ttcjpaysdk.base.service

import android.content.Context

/**
 * The security loading page's service; settings ask it to get ready once they are fetched.
 */
interface ICJPaySecurityLoadingService : ICJPayService {
    /**
     * The context may be null, and implementations must allow for that.
     */
    fun preLoad(context: Context?)
}
