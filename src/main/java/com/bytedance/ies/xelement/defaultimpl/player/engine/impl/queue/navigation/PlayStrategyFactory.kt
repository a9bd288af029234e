/*
 * Returns a new navigation strategy on each call. SINGLE_LOOP and LIST_LOOP map to their own
 * classes, and every other mode falls back to SequentialStrategy.
 */
package com.bytedance.ies.xelement.defaultimpl.player.engine.impl.queue.navigation

import com.bytedance.ies.xelement.defaultimpl.player.engine.api.queue.PlayMode
import com.bytedance.ies.xelement.defaultimpl.player.engine.api.queue.PlayStrategy

/**
 * 播放策略工厂，根据播放模式创建对应的播放策略
 */
object PlayStrategyFactory {

    fun createStrategy(playMode: PlayMode): PlayStrategy {
        return when (playMode) {
            PlayMode.SINGLE_LOOP -> SingleLoopStrategy()
            PlayMode.LIST_LOOP -> ListLoopStrategy()
            else -> SequentialStrategy()
        }
    }
}
