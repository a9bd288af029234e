/*
 * A Gson-mapped playlist payload with id, list and position fields, turned into an AudioPlaylist
 * by toPlaylist.
 */
package com.bytedance.ies.xelement.defaultimpl.player.impl.entity

import com.bytedance.ies.xelement.defaultimpl.player.engine.api.queue.PlayList
import com.google.gson.annotations.SerializedName

class XAudioList {

  @SerializedName("id")
  private var mId: String? = ""

  @SerializedName("list")
  private var mDataSet: List<XAudioSrc>? = null

  @SerializedName("position")
  private var mPosition: Int? = 0


  /**
   * Null fields from missing JSON keys default to an empty id, an empty list and position 0.
   */
  fun toPlaylist(): PlayList {
    return AudioPlaylist(mId ?: "", mDataSet ?: emptyList(), mPosition ?: 0)
  }
}
