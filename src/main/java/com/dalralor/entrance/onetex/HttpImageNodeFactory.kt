/*
 * Turns image-tag extra data into a remote image node sized from the tag's width and height, with
 * a fixed host string passed beside the source. Any other extra data returns null.
 */
package com.dalralor.entrance.onetex

import com.edu.onetex.html.HtmlTagImageData
import com.edu.onetex.html.nodes.CustomViewNode
import com.edu.onetex.html.nodes.RemoteImageNode
import com.edu.onetex.latex.LatexDimension

object HttpImageNodeFactory : (String, Map<String, String>, Any?) -> CustomViewNode? {
    override fun invoke(name: String, attr: Map<String, String>, extraData: Any?): CustomViewNode? {
        if (extraData !is HtmlTagImageData) {
            return null
        }
        return RemoteImageNode(
            LatexDimension(extraData.width.toFloat(), 0),
            LatexDimension(extraData.height.toFloat(), 0),
            extraData.src, "http://web-img-store.example"
        )
    }
}
