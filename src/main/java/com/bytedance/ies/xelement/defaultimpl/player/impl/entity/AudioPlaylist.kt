/*
 * Holds a playlist's id, its ordered data sources and a mutable current index, implementing
 * PlayList directly.
 */
package com.bytedance.ies.xelement.defaultimpl.player.impl.entity

import com.bytedance.ies.xelement.defaultimpl.player.engine.api.queue.DataSource
import com.bytedance.ies.xelement.defaultimpl.player.engine.api.queue.PlayList

class AudioPlaylist(
  override val id: String,
  override val dataSet: List<DataSource>,
  override var currentIndex: Int
) : PlayList
