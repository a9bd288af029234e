/*
 * Data class that passes its fields straight into the DrawerItem constructor.
 */
package com.dalralor.platform.base.drawer

data class DrawerMenuItem(
    val type: Int,
    private val leftIc: Int? = null,
    private val titleStr: String? = "",
    private var showRedDot: Boolean = false
) : DrawerItem(type, leftIc, titleStr, showRedDot)
