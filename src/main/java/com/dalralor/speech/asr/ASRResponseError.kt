/*
 * Mutable recognition error record whose equality, hash and string form are all built from
 * errCode, errMsg and reqId.
 */
package com.dalralor.speech.asr

class ASRResponseError(
    errCode: Int = -1,
    errMsg: String = "",
    reqId: String = ""
) {
    var errCode = errCode
    var errMsg: String = errMsg
        set(value) {
            field = value
        }
    var reqId: String = reqId
        set(value) {
            field = value
        }

    /**
     * Matches itself directly, otherwise only another ASRResponseError whose three fields are all
     * equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this !== other) {
            if (other is ASRResponseError) {
                return (this.errCode == other.errCode && this.errMsg == other.errMsg && this.reqId == other.reqId)
            }
            return false
        }
        return true
    }

    override fun hashCode(): Int {
        // Combines the three fields with multiplier 31; because they are mutable, changing one
        // alters the hash of stored instances.
        return (this.errCode * 31 + this.errMsg.hashCode()) * 31 + this.reqId.hashCode()
    }

    override fun toString(): String {
        // Prints fields in errCode, errMsg, reqId order.
        return "ASRResponseError(errCode=" + this.errCode + ", errMsg=" + this.errMsg + ", reqId=" + this.reqId + ')'
    }
}
