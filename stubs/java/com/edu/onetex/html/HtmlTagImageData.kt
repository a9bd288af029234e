/*
 * Stand-in for the OneTex HTML layer's image tag data (HtmlTagImageData), not served by any registry: an
 * <img> tag's source and size, handed to a custom view generator.
 */
package com.edu.onetex.html

class HtmlTagImageData(val src: String, val width: Int, val height: Int)
