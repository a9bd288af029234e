/*
 * Navigates a play list by plain index offsets, with no wrap-around: previous, current and next
 * read currentIndex minus one, currentIndex and currentIndex plus one.
 */
package com.bytedance.ies.xelement.defaultimpl.player.engine.impl.queue.navigation

import com.bytedance.ies.xelement.defaultimpl.player.engine.api.queue.DataSource
import com.bytedance.ies.xelement.defaultimpl.player.engine.api.queue.PlayList
import com.bytedance.ies.xelement.defaultimpl.player.engine.api.queue.PlayStrategy

class SequentialStrategy : PlayStrategy {

    override fun previous(playList: PlayList?): DataSource? {
        // At index 0 this asks for -1, which getOrNull turns into null rather than the last item.
        return playList?.dataSources?.getOrNull(playList.currentIndex - 1)
    }

    override fun current(playList: PlayList?): DataSource? {
        return playList?.dataSources?.getOrNull(playList.currentIndex)
    }

    override fun next(playList: PlayList?): DataSource? {
        return playList?.dataSources?.getOrNull(playList.currentIndex + 1)
    }
}
