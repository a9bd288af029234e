/*
 * Process-wide registry of the factories that create media players and audio views. The player
 * factory defaults to one building DefaultLynxPlayer and can be swapped through its public field.
 * The audio view factory can be swapped only from inside the module.
 */
package com.bytedance.ies.xelement

import android.content.Context
import com.bytedance.ies.xelement.common.LynxAudioView
import com.bytedance.ies.xelement.common.LynxPlayer
import com.bytedance.ies.xelement.defaultimpl.player.impl.DefaultLynxPlayer
import com.bytedance.ies.xelement.defaultimpl.view.DefaultLynxAudioView
import com.zenlafen.tasm.behavior.LynxContext

public object LynxMediaRegistry {
    /**
     * Passes the Android context, the Lynx context and the player id straight through to
     * DefaultLynxPlayer.
     */
    private val defaultPlayerFactory = object : LynxPlayer.Factory {
        override fun create(context: Context, lynxContext: LynxContext, playerId: Int): LynxPlayer {
            return DefaultLynxPlayer(
                context,
                lynxContext,
                playerId
            )
        }
    }

    @JvmField
    public var playerFactory: LynxPlayer.Factory = defaultPlayerFactory
    /**
     * Private and never reassigned within this object, so isEnabled always returns false.
     */
    private var enabled = false

    public fun isEnabled(): Boolean {
        return enabled
    }

    @JvmField
    internal var audioViewFactory: LynxAudioView.Factory = DefaultLynxAudioView.Factory()
}
