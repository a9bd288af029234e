/*
 * Builds a TeX icon from LaTeX parameters. It first initialises the engine, then routes img tags
 * to HtmlImageNode so images load with retry.
 */
package com.dalralor.entrance.onetex

import com.edu.onetex.html.HtmlIconBuilder
import com.edu.onetex.html.HtmlTagImageData
import com.edu.onetex.html.nodes.CustomViewNodeGenerator
import com.edu.onetex.latex.LatexDimension
import com.edu.onetex.latex.LatexParam
import com.edu.onetex.latex.icon.TeXIcon
import com.dalralor.entrance.ELApplication

object LatexIconFactory {

    @JvmStatic
    fun buildIcon(latexParam: LatexParam): TeXIcon {
        // Runs on every build, before the builder is created.
        ELApplication.initTeXEngine()
        val htmlIconBuilder = HtmlIconBuilder(latexParam)
        val viewGenerator = CustomViewNodeGenerator()
        // Returns null for non-image extra data, so that tag gets no custom view. The dimensions
        // here pass 1 as the second argument, where the other factories pass 0.
        viewGenerator.register("img") { _, _, extraData ->
            if(extraData !is HtmlTagImageData){
                return@register  null;
            }
            HtmlImageNode(
                LatexDimension(extraData.width.toFloat(), 1),
                LatexDimension(extraData.height.toFloat(), 1),
                extraData.src,
                "https://img-store.example/merge_img/"
            )
        }
        htmlIconBuilder.setCustomViewGenerator(viewGenerator)
        return htmlIconBuilder.build()
    }
}
