/*
 * Stand-in for the OneTex LaTeX SDK's node dimension (LatexDimension), not served by any registry: a length
 * with its unit, 0 for pixels and 1 for density-independent pixels.
 */
package com.edu.onetex.latex

import com.edu.onetex.DimenConverter

class LatexDimension(val value: Float, val unit: Int) {
    fun toPx(): Int = if (unit == 1) DimenConverter.toPx(value) else value.toInt()
}
