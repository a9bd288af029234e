/*
 * Stand-in for the OneTex LaTeX SDK's render parameters (LatexParam), not served by any registry: the source
 * text, the widest line, the text size and colour that the host hands to the renderer.
 */
package com.edu.onetex.latex

class LatexParam(
    val latexString: String,
    val maxWidth: LatexSize,
    val textSize: LatexSize,
    val color: Int
)
