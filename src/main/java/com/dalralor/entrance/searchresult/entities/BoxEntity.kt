/*
 * Moves a list of points between Android components as a Parcelable. writeToParcel writes the
 * point count, then each PointEntity in order, and BoxEntityCreator reads the count back and
 * rebuilds that many points through PointEntity.CREATOR. Both directions first ask PatchProxy
 * whether to take over, and the read and write layouts must stay in step.
 */
package com.dalralor.entrance.searchresult.entities

import android.os.Parcel
import android.os.Parcelable
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect

class BoxEntity(val points: List<PointEntity>) : Parcelable {
    override fun describeContents() =
        0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if(PatchProxy.proxy(arrayOf(parcel, flags), this, changeQuickRedirect, false, 3090).isSupported) {
          return
        }
        // The count goes first so createBox knows how many points to read; for example, three
        // points write 3 followed by six doubles.
        parcel.writeInt(points.size)
        points.forEach {
            it.writeToParcel(parcel, 0)
        }
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
        @JvmField
        val CREATOR: Parcelable.Creator<BoxEntity> = BoxEntityCreator()
    }

    class BoxEntityCreator : Parcelable.Creator<BoxEntity> {
        override fun createFromParcel(parcel: Parcel): BoxEntity =
            createBox(parcel)

        override fun newArray(size: Int): Array<BoxEntity?> =
            newBoxArray(size)

        fun createBox(parcel: Parcel): BoxEntity {
            // When the proxy reports that it handles the call, its result is cast to BoxEntity and
            // returned, and nothing is read from the parcel here.
            val proxy = PatchProxy.proxy(arrayOf(parcel), this, changeQuickRedirect, false, 3089)
            if (proxy.isSupported) {
                return (proxy.result as BoxEntity)
            }
            val pointSize = parcel.readInt()
            val points = ArrayList<PointEntity>(pointSize)
            repeat(pointSize) {
                points.add((PointEntity.CREATOR.createFromParcel(parcel)))
            }
            return BoxEntity(points)
        }

        fun newBoxArray(size: Int): Array<BoxEntity?> =
            arrayOfNulls(size)

        companion object {
            @JvmField
            var changeQuickRedirect: ChangeQuickRedirect? = null
        }
    }
}
