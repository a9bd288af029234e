/*
 * Keeps account data in one preferences file: the last mobile number used to log in and the
 * account entity as JSON, while clear empties the whole file.
 */
package com.dalralor.account.util

import com.ss.android.account.dbtring.IBdTruing
import com.dalralor.foundation.utils.GsonFactory
import com.dalralor.foundation.utils.SpUtils
import com.dalralor.platform.entity.AccountEntity

object AccountCache : IBdTruing {
    private val spUtils: SpUtils = SpUtils.getInstance("sp_file_name_account")

    fun getSpUtils() = spUtils

    fun clear() {
        spUtils.clear()
    }

    fun getLastLoginMobile(): String {
        return spUtils.getString("sp_key_last_login_mobile", "")
    }

    fun saveLastLoginMobile(mobile: String) {
        spUtils.put("sp_key_last_login_mobile", mobile)
    }

    /**
     * Null is written as an empty string rather than removed, so the key stays set after logout.
     */
    fun saveAccountEntity(v: AccountEntity?) {
        if (v != null) {
            spUtils.put("sp_key_account_entity", GsonFactory.toJson2(v))
        } else {
            spUtils.put("sp_key_account_entity", "")
        }
    }
}
