/*
 * Holds a replaceable map; setMap clears before copying, and null leaves it empty.
 */
package com.dallaren.quality.core

class ParamMap {
    fun getMap(): Map<String, Any?> = map

    fun setMap(map: Map<String, Any?>?) {
        this.map.clear()
        if (map != null)
            this.map.putAll(map)
    }

    private val map = HashMap<String, Any?>()
}
