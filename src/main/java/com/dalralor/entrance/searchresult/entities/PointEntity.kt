/*
 * Holds one x, y coordinate pair as doubles and moves it through a Parcel: writeToParcel writes x
 * then y, and PointEntityCreator.createPoint reads them back in the same order. BoxEntity relies
 * on this fixed two-double layout for its point list. Both directions first consult PatchProxy and
 * skip their own body when it reports the call as handled.
 */
package com.dalralor.entrance.searchresult.entities

import android.os.Parcel
import android.os.Parcelable
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect

class PointEntity(val x: Double, val y: Double) : Parcelable {
    override fun describeContents() =
        0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if(PatchProxy.proxy(arrayOf(parcel, flags), this, changeQuickRedirect, false, 3115).isSupported) {
          return
        }
        parcel.writeDouble(x)
        parcel.writeDouble(y)
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
        @JvmField
        val CREATOR: Parcelable.Creator<PointEntity> = PointEntityCreator()
    }

    class PointEntityCreator : Parcelable.Creator<PointEntity> {
        override fun createFromParcel(parcel: Parcel): PointEntity =
            createPoint(parcel)

        override fun newArray(size: Int): Array<PointEntity?> =
            newPointArray(size)

        fun createPoint(parcel: Parcel): PointEntity {
            val proxy = PatchProxy.proxy(arrayOf(parcel), this, changeQuickRedirect, false, 3114)
            if (proxy.isSupported) {
                return (proxy.result as PointEntity)
            }
            // Kotlin evaluates arguments left to right, so the first readDouble fills x and the
            // second fills y, which matches the write order.
            return PointEntity(parcel.readDouble(), parcel.readDouble())
        }

        fun newPointArray(size: Int): Array<PointEntity?> =
            arrayOfNulls(size)

        companion object {
            @JvmField
            var changeQuickRedirect: ChangeQuickRedirect? = null
        }
    }
}
