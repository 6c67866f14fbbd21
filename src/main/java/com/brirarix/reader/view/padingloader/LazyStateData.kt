/*
 * A parcelable pair of flags that both default to true. writeToParcel stores each flag as the int
 * 1 or 0. The creator reads them back in the same order and treats any nonzero int as true.
 */
package com.brirarix.reader.view.padingloader

import android.os.Parcel
import android.os.Parcelable

data class LazyStateData(
    var isLazyFetch: Boolean = true,
    var noResult: Boolean = true,
) : Parcelable {
    override fun describeContents(): Int = 0
    override fun writeToParcel(dest: Parcel, flags: Int) {
        // The order matters: createFromParcel reads isLazyFetch first and noResult second, so both
        // sides must change together.
        dest.writeInt(if (isLazyFetch) 1 else 0)
        dest.writeInt(if (noResult) 1 else 0)
    }

    class LazyStateDataCreator : Parcelable.Creator<LazyStateData> {

        override fun createFromParcel(source: Parcel): LazyStateData {
            return LazyStateData(
                isLazyFetch = source.readInt() != 0,
                noResult = source.readInt() != 0
            )
        }

        override fun newArray(size: Int): Array<LazyStateData?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<LazyStateData> = LazyStateDataCreator()
    }
}
