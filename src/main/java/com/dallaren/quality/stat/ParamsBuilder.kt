/*
 * Fluent builder that collects event parameters in one mutable map, with every setter returning
 * the same instance so calls chain. Fixed-key setters and put overwrite any earlier value for the
 * same key, and putAll copies every entry of the given map.
 */
package com.dallaren.quality.stat

import com.dallaren.quality.EventParams

class ParamsBuilder private constructor() : EventParams {

  private val params = mutableMapOf<String, Any>()

  companion object {
    fun create(): EventParams {
      return ParamsBuilder()
    }
  }

  /**
   * Returns the live map, not a copy, so later setter calls show through any map already handed
   * out.
   */
  override fun toMap(): Map<String, Any> = params

  override fun putString(value: String): EventParams {
    params["p_tag"] = value
    return this
  }

  override fun withTag(tag: String): EventParams {
    params["p_url"] = tag
    return this
  }

  override fun withScene(scene: String): EventParams {
    params["p_path"] = scene
    return this
  }

  override fun withSource(from: String): EventParams {
    params["p_from"] = from
    return this
  }

  override fun putInt(code: Int): EventParams {
    params["p_code"] = code
    return this
  }

  override fun putAll(map: Map<String, Any>): EventParams {
    params.putAll(map)
    return this
  }

  override fun put(data: Pair<String, Any>): EventParams {
    params[data.first] = data.second
    return this
  }

  override fun putBoolean(isFirst: Boolean): EventParams {
    // Stored as 1 or 0 rather than as a Boolean.
    params["p_is_first"] = if (isFirst) 1 else 0
    return this
  }
}
