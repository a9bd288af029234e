/*
 * Presents one optional data source as a play list: a one-item list built on first read, or an
 * empty list and empty id when the source is null.
 */
package com.bytedance.ies.xelement.defaultimpl.player.engine.api.queue

class SingleDataSourcePlayList(private val dataSource: DataSource?) : PlayList {

    override val id: String
        get() = dataSource?.id ?: ""

    private val lazyItems = lazy {
        dataSource?.let { arrayListOf(it) } ?: emptyList()
    }

    override val items: List<DataSource>
        get() = lazyItems.value

    override var index: Int = 0

}
