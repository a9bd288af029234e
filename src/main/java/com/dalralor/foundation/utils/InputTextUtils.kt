/*
 * Validates, masks and live-formats phone numbers typed as free text. isPhoneNumber applies the
 * strict mainland pattern only to "+86" input or to 11 characters without a leading '+'. For any
 * other input it accepts an optional '+' followed by digits. formatPhoneInput is meant to run from
 * an EditText's TextWatcher and rewrites the field as "3 4 4" digit groups.
 */
package com.dalralor.foundation.utils

import android.text.TextUtils
import android.text.TextWatcher
import android.widget.EditText
import java.util.regex.Pattern

object InputTextUtils {

    /**
     * 判断是否是手机号
     */
    fun isPhoneNumber(mobileNum: CharSequence): Boolean {
        if (TextUtils.isEmpty(mobileNum)) {
            return false
        }

        // "13800000000" and "+8613800000000" must match the 1-plus-10-digits rule; "23800000000"
        // fails it, while "+4412345" takes the general branch and passes.
        return if (hasChinaPrefix(mobileNum) || mobileNum[0] != '+' && mobileNum.length == 11) {
            //中国手机号规则，如果有+86 号码长度不验证
            Pattern.compile("^((\\+86)|(86))?(1\\d{10})$").matcher(mobileNum).matches()
        } else {
            Pattern.compile("^\\+?[0-9]+").matcher(mobileNum).matches()
        }
    }

    /**
     * 判断是否带中国手机号前缀
     */
    fun hasChinaPrefix(mobileNum: CharSequence): Boolean {
        return if (TextUtils.isEmpty(mobileNum)) {
            false
        } else {
            mobileNum.toString().startsWith("+86")
        }
    }

    /**
     * 手机号中间四位数掩盖
     */
    fun maskPhone(src: String?, withSpaces: Boolean = true): String {
        if (src == null || src.isEmpty()) {
            return ""
        }
        val sb = StringBuilder()
        val len = src.length
        // Indices 3 to 6 become " **** ", so "13812345678" yields "138 **** 5678". Shorter input
        // is cut short, e.g. "1234" gives "123 *".
        for (i in 0 until len) {
            when (i) {
                3 -> {
                    sb.append(" *")
                }
                6 -> {
                    sb.append("* ")
                }
                4 -> {
                    sb.append("*")
                }
                5 -> {
                    sb.append("*")
                }
                else -> {
                    sb.append(src[i])
                }
            }
        }
        // Removing spaces also strips any spaces already present in src, giving "138****5678".
        return if (!withSpaces) sb.toString().replace(" ", "") else sb.toString()
    }

    /**
     * 正则手机号加相隔分离空格，方便输入
     */
    fun formatPhoneInput(
        cs: CharSequence?, editText: EditText?, textWatcher: TextWatcher?
    ) {
        if (cs.isNullOrEmpty() || editText == null || textWatcher == null) return
        var realSelection = editText.selectionEnd
        val sb = StringBuilder()
        for (i in cs.indices) {
            // Keeps a space only at index 3 or 8 when it is not the last character. Every other
            // space is dropped, and the cursor moves back if the space lay before it.
            if (((i == 3 || i == 8) && i != cs.length - 1) || cs[i] != ' ') {
                sb.append(cs[i])
                // Forces a space before the 4th and 9th characters, so typing "1381" becomes "138
                // 1" and the cursor moves forward one place.
                if ((sb.length == 4 || sb.length == 9) && sb[sb.length - 1] != ' ') {
                    sb.insert(sb.length - 1, ' ')
                    if (i < editText.selectionEnd) {
                        realSelection++
                    }
                }
            } else {
                if (i < editText.selectionEnd) {
                    realSelection--
                }
            }
        }
        // Writing only when the text changed, with the watcher detached, stops setText from
        // re-entering this method in a loop.
        if (cs.toString() != sb.toString()) {
            editText.removeTextChangedListener(textWatcher)
            editText.setText(sb.toString())
            val enableLen = editText.text.toString()
            realSelection = if (!TextUtils.isEmpty(enableLen)) {
                // Clamps the cursor to the new length, because dropped spaces can leave
                // realSelection past the end.
                if (realSelection > enableLen.length) {
                    enableLen.length
                } else realSelection
            } else 0

            editText.setSelection(realSelection)
            editText.addTextChangedListener(textWatcher)
        }
    }
}
