/*
 * Gives the text under the span a chosen font, both when its size is measured and when it is
 * drawn, so line layout and drawn glyphs use the same font. Both overrides hand the paint to one
 * shared helper, which leaves the paint alone when no typeface was given.
 */
package com.dalralor.platform.ui.span

import android.graphics.Paint
import android.graphics.Typeface
import android.text.TextPaint
import android.text.style.MetricAffectingSpan

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect

class TypefaceSpan(private val typeface: Typeface?) : MetricAffectingSpan() {

  private fun applyTypeface(paint: Paint) {
    if (PatchProxy.proxy(arrayOf<Any?>(paint), this, changeQuickRedirect, false, 7228).isSupported) return
    // A local copy lets the nullable property be smart-cast to non-null for the assignment below.
    val typeface = typeface
    if (typeface != null) paint.typeface = typeface
  }

  override fun updateDrawState(ds: TextPaint?) {
    if (PatchProxy.proxy(arrayOf<Any?>(ds), this, changeQuickRedirect, false, 7229).isSupported) return
    // A null draw paint ends the call with no change.
    applyTypeface(ds ?: return)
  }

  override fun updateMeasureState(paint: TextPaint) {
    if (PatchProxy.proxy(arrayOf<Any?>(paint), this, changeQuickRedirect, false, 7230).isSupported) return
    applyTypeface(paint)
  }

  companion object {
    // Hotfix hook; when a patch reports the call as supported, the original body is skipped.
    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null
  }
}
