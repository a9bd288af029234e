/*
 * Public entry point of a blank-screen detector. check forwards a view, a type label and an
 * optional per-call checker, report JSON and listeners to BlankChecker. BlankChecker asks
 * ViewChecker instances to turn views into state rectangles in a MapInfo, then reports cell counts
 * through ResultListener2. TypedChecker is a base for checkers bound to one view class: findTarget
 * decides whether it claims a view, measure gives the view's state, and the background drawable is
 * the fallback. Every TimingListener hook is an empty default, so callers override only the ones
 * they need.
 */
package com.bytedance.ugc.blankcheck

import android.graphics.drawable.Drawable
import android.view.View
import com.bytedance.ugc.blankcheck.util.BlankCheckUtils
import org.json.JSONObject

object BlankCheck {
    //检测器开启状态
    private var enabled = false
    //对外提供的检测器开启状态查询
    fun isEnabled() = enabled

    /**
     * 启动用检测方法
     * @param activity 被检测的页面
     * @param type 区分类型（页面）
     * @param checker 额外检测点提供者
     * @param json 上报时额外的参数
     * @param listener 检测结果报告（若不提供则调用之前注册的回调）
     * @param timingListener 方法计时报告（若不提供则调用之前注册的回调）
     */
    fun check(activity: View,
              type: String,
              checker: ViewChecker? = null,
              json: JSONObject? = null,
              listener: ResultListener2? = null,
              timingListener: TimingListener? = null
              ) {
        // Runs synchronously on the caller's thread; only the report step is posted to a handler.
        BlankChecker.checkView(activity, type, checker, json, listener, timingListener)
    }

    /**
     * 检测结果回调
     */
    abstract class ResultListener2 {
        /**
         * 0-像没有加载过，1-可能正常
         */
        abstract fun onResult(activity: View, type: String, total: Int, ok: Int, suspicious: Int, json: JSONObject?)
    }

    abstract class TimingListener {
        /**
         * 先做的检测点提供
         */
        open fun onPreCheck(type: String, time: Long) {

        }

        /**
         * 后做的合并检测
         */
        open fun onPostCheck(type: String, time: Long) {

        }

        /**
         * 没有任何检测点处理该view时调用
         */
        open fun onViewChecked(view: View) {

        }
    }

    /**
     * 检测点用自定义view，实现该接口后仅做特殊类型的检测
     */
    interface ValueProvider {
        /**
         * Read by BlankChecker.visit before the extra and built-in checkers are tried; a value of
         * 0 adds no rectangle.
         */
        fun getBlankState() : Int
    }

    abstract class ViewChecker {
        /**
         * 检测点处理调用
         * return 该检测点是否已处理该view（true则不再交给其他检测点）
         */
        abstract fun handle(mapInfo: MapInfo, view: View, parentLeft: Int, parentTop: Int, left: Int, top: Int, right: Int, bottom: Int, checker: ViewChecker?): Boolean

        //组件类方法，参考用
        companion object Helper {
            /**
             * 从drawable判定加载状态
             */
            fun getDrawableValue(drawable: Drawable?) : Int {
                return BlankCheckUtils.getDrawableValue(drawable)
            }

            /**
             * 判定该view是否跳过检测
             */
            fun shouldSkip(view: View) : Boolean {
                return BlankCheckUtils.shouldSkip(view)
            }
        }
    }

    /**
     * 带类型的检测点提供者
     */
    @Suppress("unchecked_cast")
    abstract class TypedChecker<T : View> : ViewChecker() {
        override fun handle(
            mapInfo: MapInfo,
            view: View,
            parentLeft: Int,
            parentTop: Int,
            left: Int,
            top: Int,
            right: Int,
            bottom: Int,
            checker: ViewChecker?
        ): Boolean {
            // A non-null target means this checker claims the view: it returns true even when the
            // state is 0, so later checkers never see the view, and addRect drops that 0
            // rectangle.
            findTarget(view)?.let {
                // Skipping is decided on the original view, not on the cast target.
                val state = if(shouldSkip(view)) {
                    0
                } else {
                    measure(it).let { first ->
                        if(first == 0 && !isIgnored(it)) {
                            // When measure reports 0 and the target is not ignored, the view's own
                            // background decides. For example, measure 0 plus a background whose
                            // getDrawableValue is 1 records 1.
                            getDrawableValue(view.background)
                        } else {
                            first
                        }
                    }
                }

                mapInfo.addRect(left, top, right, bottom, state)
                return true
            }

            return false
        }

        /**
         * Returning null lets the view pass on to the next checker in BlankChecker.visit.
         */
        abstract fun findTarget(view: View): T?

        /**
         * 为true时不再用背景判定该view的状态
         */
        open fun isIgnored(view: T): Boolean {
            return false
        }

        /**
         * State recorded for the target; 0 triggers the background fallback unless isIgnored
         * returns true.
         */
        abstract fun measure(view: T): Int
    }
}
