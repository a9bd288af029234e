/*
 * Looks up a play list's neighbouring entries at currentIndex minus one, currentIndex and
 * currentIndex plus one, using the same index lookups as SequentialStrategy.
 */
package com.bytedance.ies.xelement.defaultimpl.player.engine.impl.queue.navigation

import com.bytedance.ies.xelement.defaultimpl.player.engine.api.queue.DataSource
import com.bytedance.ies.xelement.defaultimpl.player.engine.api.queue.PlayList
import com.bytedance.ies.xelement.defaultimpl.player.engine.api.queue.PlayStrategy

class SingleLoopStrategy : PlayStrategy {
    override fun previous(playList: PlayList?): DataSource? {
        return playList?.dataSources?.getOrNull(index = playList.currentIndex - 1)
    }

    override fun current(playList: PlayList?): DataSource? {
        return playList?.dataSources?.getOrNull(index = playList.currentIndex)
    }

    override fun next(playList: PlayList?): DataSource? {
        // Past the last item, or with any out-of-range index, getOrNull returns null instead of
        // throwing. A null playList also yields null.
        return playList?.dataSources?.getOrNull(index = playList.currentIndex + 1)
    }
}
