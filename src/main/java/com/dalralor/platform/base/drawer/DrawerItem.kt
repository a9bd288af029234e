/*
 * Display data for one drawer row; the title and flags stay mutable after creation.
 */
package com.dalralor.platform.base.drawer

open class DrawerItem(
    val itemType: Int,
    val leftIconRes: Int? = null,
    var title: String? = "",
    var canShowRedDot: Boolean = false, // 依赖外部传值
    var showRightIcon: Boolean = true,
    var showDivider: Boolean = false
)
