/*
 * Stand-in for the OneTex HTML icon builder (HtmlIconBuilder), not served by any registry: builds the
 * stand-in TeXIcon (laid-out plain text) from the parameters; the node generator is kept for the tags.
 */
package com.edu.onetex.html

import com.edu.onetex.html.nodes.CustomViewNodeGenerator
import com.edu.onetex.latex.LatexParam
import com.edu.onetex.latex.icon.TeXIcon

class HtmlIconBuilder(private val param: LatexParam) {
    var customViewGenerator: CustomViewNodeGenerator? = null
        private set

    fun setCustomViewGenerator(generator: CustomViewNodeGenerator): HtmlIconBuilder {
        customViewGenerator = generator
        return this
    }

    fun build(): TeXIcon = TeXIcon(param)
}
