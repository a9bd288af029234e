/*
 * Supplies typefaces and hint text styling for account screens; the default and hint typefaces are
 * both FontManager.mediumTypeface.
 */
package com.dalralor.account.util

import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableString
import com.dalralor.foundation.utils.getStringRes
import com.dalralor.platform.ui.fonts.FontManager
import com.dalralor.platform.ui.span.TypefaceSpan

object AccountResources {
    fun getDefaultTypeface(): Typeface? =FontManager.mediumTypeface

    fun getHintTypeface(): Typeface? =FontManager.mediumTypeface

    fun getHintText(id: Int): SpannableString {
        // Resolves the string resource and then styles it through the CharSequence overload.
        return getHintText(getStringRes(id))
    }

    // 整段文字使用提示字体
    fun getHintText(hintText: CharSequence): SpannableString {
        return SpannableString(hintText).apply {
            // The span covers the whole text with exclusive bounds, so text inserted at either
            // edge is not styled.
            setSpan(TypefaceSpan(getHintTypeface()),0,hintText.length,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
    }


}
