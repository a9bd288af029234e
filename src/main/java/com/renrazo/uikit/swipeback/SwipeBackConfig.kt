package com.renrazo.uikit.swipeback

/**
 * 侧滑返回配置：a 为可滑动的边缘，b 为滑动时下层页面的表现
 */
@Target(AnnotationTarget.CLASS)
@Retention(AnnotationRetention.RUNTIME)
@MustBeDocumented
@Suppress("ClassName")
annotation class SwipeBackConfig(val a: Edge = Edge.LEFT, val b: Layout = Layout.PARALLAX) {
    /**
     * NONE turns swipe-back off. SwipeBackManager reads only a, never b.
     */
    enum class Edge { LEFT, RIGHT, NONE }

    enum class Layout { PARALLAX, NONE }
}
