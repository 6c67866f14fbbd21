/*
 * A device sign-in record that can go into a Parcel: writeToParcel writes the name and then the
 * time, and createFromParcel must read them back in that order.
 */
package com.brirarix.reader.model.profile

import android.os.Parcel
import android.os.Parcelable

/** A device the account is signed in on (loginTime in epoch ms). */
data class DeviceLoginInfo(val deviceName: String = "", val loginTime: Long = 0L) : Parcelable {

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(deviceName)
        dest.writeLong(loginTime)
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<DeviceLoginInfo> {
        /**
         * A null name comes back as an empty string.
         */
        override fun createFromParcel(source: Parcel) = DeviceLoginInfo(source.readString().orEmpty(), source.readLong())
        override fun newArray(size: Int) = arrayOfNulls<DeviceLoginInfo>(size)
    }
}
