/*
 * Describes a selectable line with its address, port, flag and status fields, and implements
 * Parcelable by hand. writeToParcel and Creator.createFromParcel must handle the same eleven
 * fields in the same order. Booleans are stored as ints.
 */
package com.zx.accel.sg2.bean

import android.os.Parcel
import android.os.Parcelable

data class Line(
    val lineName: String = "请选择线路",
    val lineIp: String = "",
    val linePort: Int = 0,
    val lineFlag: String = "",
    val lineId: Int = 0,
    var isFree: Int = 0,
    var isSelected: Boolean = false,
    var isComplete: Boolean = false,
    var isAvailable: Boolean = true,
    var delay: Int = 0,
    var usable: Boolean = true,
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Line> = Creator()
    }

    class Creator : Parcelable.Creator<Line> {
        override fun createFromParcel(parcel: Parcel): Line {
            // Reads follow writeToParcel's exact order, so reordering either side shifts every
            // later field. Each readString!! throws if a null string comes back.
            return Line(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                parcel.readInt(),
                parcel.readInt() != 0
            )
        }

        override fun newArray(size: Int): Array<Line?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(lineName)
        parcel.writeString(lineIp)
        parcel.writeInt(linePort)
        parcel.writeString(lineFlag)
        parcel.writeInt(lineId)
        parcel.writeInt(isFree)
        // Booleans are written as 1 or 0, and the reader maps any nonzero int back to true.
        parcel.writeInt(if (isSelected) 1 else 0)
        parcel.writeInt(if (isComplete) 1 else 0)
        parcel.writeInt(if (isAvailable) 1 else 0)
        parcel.writeInt(delay)
        parcel.writeInt(if (usable) 1 else 0)
    }
}
