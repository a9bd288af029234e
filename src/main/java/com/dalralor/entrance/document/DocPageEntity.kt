/*
 * Describes one item of a multi-type list; the type returned here selects the item's layout,
 * alongside the page's url, file, index and size.
 */
package com.dalralor.entrance.document

import com.chad.library.adapter.base.entity.MultiItemEntity
import java.io.File

class DocPageEntity(
    val type: Int,
    val url: String = "",
    val file: File? = null,
    val pageIndex: Int = 0,
    val width: Int = 0,
    val height: Int = 0
) : MultiItemEntity {
    override fun getItemType(): Int = type
}
