/*
 * Stand-in for the OneTex HTML layer's custom view nodes (CustomViewNode, PlaceholderNode, RemoteImageNode),
 * not served by any registry: a node of the given size that makes an Android view; nothing lays nodes out
 * here, as the stand-in renderer draws plain text.
 */
package com.edu.onetex.html.nodes

import android.content.Context
import android.view.View
import android.widget.ImageView
import com.edu.onetex.latex.LatexDimension
import com.edu.onetex.latex.graphic.Graphics2D

abstract class CustomViewNode(val width: LatexDimension, val height: LatexDimension) {
    abstract fun createView(context: Context): View

    open fun paintAndroidView(graphics2D: Graphics2D) {
    }
}

class PlaceholderNode(width: LatexDimension, height: LatexDimension) : CustomViewNode(width, height) {
    override fun createView(context: Context): View = View(context)
}

class RemoteImageNode(
    width: LatexDimension,
    height: LatexDimension,
    val src: String,
    val domain: String
) : CustomViewNode(width, height) {
    override fun createView(context: Context): View = ImageView(context)
}
