/*
 * Stand-in for the OneTex LaTeX SDK's size value (LatexSize), not served by any registry: a value with its
 * unit, 0 for pixels and 1 for density-independent pixels.
 */
package com.edu.onetex.latex

import com.edu.onetex.DimenConverter

class LatexSize(val value: Float, val unit: Int) {
    fun toPx(): Float = if (unit == 1) DimenConverter.toPx(value).toFloat() else value
}
