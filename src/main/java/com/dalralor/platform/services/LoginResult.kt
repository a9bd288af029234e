/*
 * Carries a login outcome as two ints and implements Parcelable by hand, so it can be passed
 * through Intents or Bundles.
 */
package com.dalralor.platform.services

import android.os.Parcel
import android.os.Parcelable

data class LoginResult(
    val code: Int,
    val isLogin: Int
) : Parcelable {

    companion object CREATOR : Parcelable.Creator<LoginResult> {
        /**
         * Reads code and then isLogin, matching the write order in writeToParcel; changing the
         * order on one side only would swap the two fields.
         */
        override fun createFromParcel(parcel: Parcel): LoginResult {
            return LoginResult(parcel.readInt(), parcel.readInt())
        }

        override fun newArray(size: Int): Array<LoginResult?> {
            return arrayOfNulls(size)
        }
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(code)
        parcel.writeInt(isLogin)
    }

    override fun describeContents(): Int {
        return 0
    }

}
