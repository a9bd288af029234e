/*
 * Holds a lazily built singleton that exposes a FeedbackListener controller through getController.
 */
package com.dalralor.platform.praisedialog.dialog

import com.bytedance.praisedialoglib.listener.FeedbackListener
import kotlin.LazyThreadSafetyMode

/**
 * 评价弹窗辅助类，用于处理弹窗相关逻辑
 */
class PraiseDialogHelper private constructor() {
    private var controller: FeedbackListener? = null

    /**
     * 获取控制器实例
     */
    fun getController(): FeedbackListener? = controller

    /**
     * The instance is created on first access, and the synchronized lazy block ensures concurrent
     * callers share one object.
     */
    companion object {
        /**
         * 获取 PraiseDialogHelper 的单例实例
         */
        val instance: PraiseDialogHelper by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            PraiseDialogHelper()
        }
    }
}
