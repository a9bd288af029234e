/*
 * Always returns a placeholder custom-view node of one fixed size, whatever tag name, attributes
 * or extra data it is given.
 */
package com.dalralor.entrance.onetex

import com.edu.onetex.html.nodes.CustomViewNode
import com.edu.onetex.html.nodes.PlaceholderNode
import com.edu.onetex.latex.LatexDimension

object FixedSizeNodeFactory : (String, Map<String, String>, Any?) -> CustomViewNode {
    override fun invoke(name: String, attr: Map<String, String>, extraData: Any?): CustomViewNode {
        return PlaceholderNode(
            LatexDimension(270f, 0),
            LatexDimension(46f, 0)
        )
    }
}
