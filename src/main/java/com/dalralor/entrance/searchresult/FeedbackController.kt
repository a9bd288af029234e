package com.dalralor.entrance.searchresult

import com.dalralor.xxy.model.nano.ReqOfCommitSearchFeedback

interface FeedbackController {
    fun submitFeedback(request: ReqOfCommitSearchFeedback, onErrorBlock: (Throwable) -> Unit, onComplete: () -> Unit)
    /**
     * The default is an empty page name, so implementers only override this when they have one.
     */
    fun getPageName(): String {
        return ""
    }

    /**
     * The search the feedback is about; empty when the controller has none.
     */
    fun getCurrentSearchId(): String {
        return ""
    }
}
