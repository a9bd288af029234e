/*
 * Base for the counter's MVP fragments that adds only a nullable counterData holder; it starts
 * null and nothing here sets it.
 */
package com.android.ttcjpaysdk.integrated.counter.fragment

import com.android.ttcjpaysdk.base.mvp.base.MvpBaseFragment
import com.android.ttcjpaysdk.base.mvp.base.BaseModel
import com.android.ttcjpaysdk.base.mvp.base.BasePresenter
import com.android.ttcjpaysdk.base.mvp.base.BaseView
import com.android.ttcjpaysdk.integrated.counter.beans.CounterBeanHolder

abstract class CommonFragment<P : BasePresenter<out BaseModel, out BaseView>> : MvpBaseFragment<P>() {

    var counterData: CounterBeanHolder? = null
}
