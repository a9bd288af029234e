/*
 * Checks a password's length against bounds read from integer resources on every call. It also
 * checks the password's composition with a regex built from the same bounds.
 */
package com.dalralor.account.util

import com.dalralor.account.R
import com.dalralor.foundation.utils.getIntRes
import kotlin.text.Regex

/**
 * 密码校验工具。
 */
object PasswordValidator {

    /**
     * 检查密码长度是否符合要求。
     */
    fun isLengthValid(password: String): Boolean {
        val len = password.length
        val min = getIntRes(R.integer.x_account_default_password_length_min)
        val max = getIntRes(R.integer.x_account_default_password_length_max)
        // Both bounds are inclusive. For example, with min 8 and max 16, a 16-character password
        // passes and a 17-character one fails.
        return len in min..max
    }

    /**
     * 旧版最小长度（min_old）下的长度校验。
     */
    fun isLegacyLengthValid(password: String): Boolean {
        val len = password.length
        val minOld = getIntRes(R.integer.x_account_default_password_length_min_old)
        val max = getIntRes(R.integer.x_account_default_password_length_max)
        // Differs from isLengthValid only in its lower bound, which comes from the min_old
        // resource.
        return len in minOld..max
    }

    /**
     * 检查密码是否同时包含数字、小写和大写字母，且长度在 [min, max] 内。
     */
    fun matchesPasswordPattern(password: String, min: Int = getIntRes(R.integer.x_account_default_password_length_min), max: Int = getIntRes(R.integer.x_account_default_password_length_max)): Boolean {
        // The lookaheads require at least one digit, one lowercase letter and one uppercase ASCII
        // letter anywhere in the password. The trailing .{min,max} then bounds the total length,
        // and because '.' excludes line terminators, a password containing a newline fails.
        val regex = "^(?=.*\\d)(?=.*[a-z])(?=.*[A-Z]).{$min,$max}$"
        return password.matches(Regex(regex))
    }
}
