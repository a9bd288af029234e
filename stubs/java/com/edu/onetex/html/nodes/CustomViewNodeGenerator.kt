/*
 * Stand-in for the OneTex HTML layer's node generator (CustomViewNodeGenerator), not served by any registry:
 * keeps one node factory per tag name and makes a tag's node from it.
 */
package com.edu.onetex.html.nodes

class CustomViewNodeGenerator {
    private val factories = HashMap<String, (String, Map<String, String>, Any?) -> CustomViewNode?>()

    fun register(tagName: String, factory: (String, Map<String, String>, Any?) -> CustomViewNode?) {
        factories[tagName] = factory
    }

    fun generate(tagName: String, attributes: Map<String, String>, extraData: Any?): CustomViewNode? =
        factories[tagName]?.invoke(tagName, attributes, extraData)
}
