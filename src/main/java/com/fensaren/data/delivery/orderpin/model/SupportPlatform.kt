/*
 * Carries one delivery platform's display and support details and makes them Parcelable:
 * writeToParcel writes the fields in declaration order, and CREATOR rebuilds an instance through
 * the Parcel constructor, which reads them back in that same order.
 */
package com.fensaren.data.delivery.orderpin.model

import android.os.Parcel
import android.os.Parcelable

data class SupportPlatform(
    var platform: String = "",
    var platform_name: String = "",
    var platform_logo_url: String = "",
    var platform_unavailable_logo_url: String = "",

    var status: String = "",
    var is_platform_abnormal: Boolean = false,
    var is_version_support: Boolean = false,
    var min_support_app_version: String? = null
) : Parcelable {
    /**
     * Reads must match writeToParcel's order and types exactly, so a new field goes at the same
     * position in both.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readByte() == 1.toByte(),
        parcel.readByte() == 1.toByte(),
        parcel.readString() ?: "",
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(platform)
        parcel.writeString(platform_name)
        parcel.writeString(platform_logo_url)
        parcel.writeString(platform_unavailable_logo_url)
        parcel.writeString(status)
        // Booleans travel as one byte each; the constructor treats only 1 as true.
        parcel.writeByte(if (is_platform_abnormal)  1 else 0)
        parcel.writeByte(if (is_version_support)  1 else 0)
        parcel.writeString(min_support_app_version)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android looks up the static CREATOR field to rebuild single objects and arrays from a
     * Parcel.
     */
    companion object CREATOR : Parcelable.Creator<SupportPlatform> {
        override fun createFromParcel(parcel: Parcel): SupportPlatform {
            return SupportPlatform(parcel)
        }

        override fun newArray(size: Int): Array<SupportPlatform?> {
            return arrayOfNulls(size)
        }
    }

}
