package com.bytedance.ies.xbridge.system.account

import android.net.Uri
import android.provider.ContactsContract

/**
 * 使 URI 成为同步适配器
 * @param account 同步适配器操作的相关 账号 名字
 * @param accountType 同步适配器操作的账号类型
 */
fun Uri.asSyncAdapter(account: String, accountType: String): Uri =
        buildUpon()
                .appendQueryParameter(ContactsContract.CALLER_IS_SYNCADAPTER, "true")
                .appendQueryParameter(ContactsContract.RawContacts.ACCOUNT_NAME, account)
                .appendQueryParameter(ContactsContract.RawContacts.ACCOUNT_TYPE, accountType)
                .build()
