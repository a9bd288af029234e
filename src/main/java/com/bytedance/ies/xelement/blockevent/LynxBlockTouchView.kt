/*
 * UI element whose native view consumes every touch it receives, so touches landing on it are not
 * handed on to views beneath it.
 */
package com.bytedance.ies.xelement.blockevent

import android.content.Context
import android.view.MotionEvent
import android.view.View

import com.zenlafen.tasm.behavior.ui.view.AndroidView
import com.zenlafen.tasm.behavior.ui.view.UISimpleView

class LynxBlockTouchView protected constructor() : UISimpleView<View>(null as Context?) {

    class BlockTouchAndroidView(context: Context) : AndroidView(context) {
        /**
         * Returning true for every event, null included, marks it as handled.
         */
        override fun onTouchEvent(event: MotionEvent?): Boolean {
            // 堵塞事件
            return true
        }
    }

    override fun createView(context: Context): View {
        return createAndroidView(context)
    }

    protected fun createAndroidView(context: Context): AndroidView {
        return BlockTouchAndroidView(context)
    }
}
