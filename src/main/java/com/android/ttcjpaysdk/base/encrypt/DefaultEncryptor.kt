/*
 * Default Encryptor implementation whose encrypt always returns the fixed type 3.
 */
package com.android.ttcjpaysdk.base.encrypt

class DefaultEncryptor : Encryptor {
    override fun encrypt(): Int {
        return 3
    }
}
