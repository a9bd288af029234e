/*
 * Supplies a fixed list of two package name strings, built anew on each read.
 */
package com.dalralor.platform.utils

object FbPackageNames {
    val fbPackageNames: List<String>
        get() = listOf("com.dalralor.xxy.fb.fb_el_account", "com.dalralor.xxy.fb.fb_el_entrance")
}
