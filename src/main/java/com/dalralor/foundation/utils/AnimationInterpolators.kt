/*
 * Holds one shared CubicBezierInterpolator for each curve the app reuses, built once when the
 * object is first touched, so callers share instances instead of allocating new ones per
 * animation. Some are built from four float values and some from a single preset number. Three are
 * handed out through getter methods, and presetInterpolator0 and presetInterpolator5 are also
 * public fields.
 */
package com.dalralor.foundation.utils

import com.ss.android.common.animate.CubicBezierInterpolator

/**
 * 动画插值器工具类
 * 提供常用的缓动函数和插值器
 */
object AnimationInterpolators {
    
    // 预设插值器实例
    val presetInterpolator0 = CubicBezierInterpolator(0)
    /**
     * Private and built eagerly with the object; reached from outside only through
     * getEaseOutQuint.
     */
    private val easeOutQuint = CubicBezierInterpolator(0.34f, 0.69f, 0.1f, 1.0f)
    private val easeOutBack = CubicBezierInterpolator(0.3f, 1.30f, 0.3f, 1.0f)
    private val ease = CubicBezierInterpolator(0.25f, 0.1f, 0.25f, 1.0f)
    private val easeIn = CubicBezierInterpolator(0.42f, 0.0f, 1.0f, 1.0f)
    private val easeOut = CubicBezierInterpolator(0.0f, 0.0f, 0.58f, 1.0f)
    private val easeInOut = CubicBezierInterpolator(0.42f, 0.0f, 0.58f, 1.0f)
    
    // 按预设编号创建的插值器实例
    private val presetInterpolator1 = CubicBezierInterpolator(1)
    private val presetInterpolator2 = CubicBezierInterpolator(2)
    private val presetInterpolator3 = CubicBezierInterpolator(3)
    private val presetInterpolator4 = CubicBezierInterpolator(4)
    val presetInterpolator5 = CubicBezierInterpolator(5)
    private val presetInterpolator6 = CubicBezierInterpolator(6)
    private val presetInterpolator7 = CubicBezierInterpolator(7)
    private val presetInterpolator8 = CubicBezierInterpolator(8)
    private val presetInterpolator9 = CubicBezierInterpolator(9)
    private val presetInterpolator10 = CubicBezierInterpolator(10)
    private val presetInterpolator11 = CubicBezierInterpolator(11)
    private val presetInterpolator13 = CubicBezierInterpolator(13)
    private val presetInterpolator14 = CubicBezierInterpolator(14)
    private val presetInterpolator15 = CubicBezierInterpolator(15)
    private val presetInterpolator16 = CubicBezierInterpolator(16)
    private val presetInterpolator17 = CubicBezierInterpolator(17)
    private val presetInterpolator18 = CubicBezierInterpolator(18)

    /**
     * Returns the same instance as the public presetInterpolator0 field, so both routes share one
     * object.
     */
    fun getFadeInterpolator() = presetInterpolator0

    fun getEaseOutQuint() = easeOutQuint

    fun getEaseOutBack() = easeOutBack
}
