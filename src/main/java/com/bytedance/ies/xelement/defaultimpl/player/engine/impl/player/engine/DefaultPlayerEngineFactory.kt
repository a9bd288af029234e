/*
 * Builds a new DefaultPlayerEngine on each createPlayer call, passing the given context and
 * listener straight through so that engine reports to that listener.
 */
package com.bytedance.ies.xelement.defaultimpl.player.engine.impl.player.engine

import android.content.Context

import com.bytedance.ies.xelement.defaultimpl.player.engine.api.player.PlayerEngine
import com.bytedance.ies.xelement.defaultimpl.player.engine.api.player.PlayerEngineFactory
import com.bytedance.ies.xelement.defaultimpl.player.engine.api.player.PlayerEngineListener

internal class DefaultPlayerEngineFactory : PlayerEngineFactory {
    override fun createPlayer(context: Context, listener: PlayerEngineListener): PlayerEngine {
        return DefaultPlayerEngine(context, listener)
    }

}
