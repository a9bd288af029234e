/*
 * Stand-in for the OneTex LaTeX SDK's formula view (LatexView), not served by any registry: it measures and
 * paints the TeXIcon it is given (the stand-in icon is laid-out plain text).
 */
package com.edu.onetex.latex.view

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.view.View
import com.edu.onetex.latex.icon.TeXIcon

class LatexView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : View(context, attrs) {
    var icon: TeXIcon? = null
        private set

    fun set(icon: TeXIcon) {
        this.icon = icon
        requestLayout()
        invalidate()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val current = icon
        if (current == null) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
            return
        }
        setMeasuredDimension(
            resolveSize(current.iconWidth + paddingLeft + paddingRight, widthMeasureSpec),
            resolveSize(current.iconHeight + paddingTop + paddingBottom, heightMeasureSpec)
        )
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val current = icon ?: return
        canvas.save()
        canvas.translate(paddingLeft.toFloat(), paddingTop.toFloat())
        current.paint(canvas)
        canvas.restore()
    }
}
