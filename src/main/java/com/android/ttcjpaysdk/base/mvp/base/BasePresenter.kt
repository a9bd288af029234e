/*
 * Holds a model and a view for a presenter until detachView cancels the model's requests and drops
 * both references.
 */
package com.android.ttcjpaysdk.base.mvp.base

import android.content.Context

open class BasePresenter<M : BaseModel, V : BaseView> {
    private var mView: V?=null
    private var mModel: M?=null

    constructor()

    constructor(model: M, view: V) {
        mView=view
        mModel=model
    }

    fun getModel():M? {
        return mModel
    }

    fun getRootView(): V? {
        if (mView == null) {
            return null
        }
        return mView
    }

    fun getContext(): Context? {
        return mView?.context
    }

    open fun detachView(){
        // Requests are cancelled first because once mModel is null they can no longer be reached.
        mModel?.cancelAll()
        mModel=null
        mView=null
    }

    /**
     * A null argument leaves the current reference in place; the casts are unchecked, so a wrong
     * subtype fails only when used.
     */
    open fun attachView(model: BaseModel?, view: BaseView?) {
        model?.let { mModel = it as M }
        view?.let { mView = it as V }
    }
}
