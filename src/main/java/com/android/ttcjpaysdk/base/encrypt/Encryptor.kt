/*
 * Contract for an encryptor that reports its encrypt type as an Int.
 */
package com.android.ttcjpaysdk.base.encrypt

interface Encryptor {
    fun encrypt(): Int
}
