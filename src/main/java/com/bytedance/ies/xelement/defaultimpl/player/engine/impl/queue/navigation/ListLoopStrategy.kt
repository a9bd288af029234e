package com.bytedance.ies.xelement.defaultimpl.player.engine.impl.queue.navigation

import com.bytedance.ies.xelement.defaultimpl.player.engine.api.queue.DataSource
import com.bytedance.ies.xelement.defaultimpl.player.engine.api.queue.PlayList
import com.bytedance.ies.xelement.defaultimpl.player.engine.api.queue.PlayStrategy

/**
 * Treats the list as a ring, so previous and next wrap at both ends instead of returning null
 * there.
 */
class ListLoopStrategy : PlayStrategy {
    override fun current(playList: PlayList?): DataSource? {
        return playList?.dataSources?.getOrNull(index = playList.currentIndex)
    }

    override fun previous(playList: PlayList?): DataSource? {
        if (playList == null) return null
        // Wraps around to the last item when moving back from the first one
        val index =
            if (playList.currentIndex - 1 < 0) playList.dataSources.lastIndex else playList.currentIndex - 1
        return playList.dataSources.getOrNull(index)
    }

    override fun next(playList: PlayList?): DataSource? {
        if (playList == null) return null
        // Wraps around to the first item when moving past the last one
        val index =
            if (playList.currentIndex + 1 > playList.dataSources.lastIndex) 0 else playList.currentIndex + 1
        return playList.dataSources.getOrNull(index)
    }
}
