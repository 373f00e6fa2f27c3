/*
 * Holds one merchant's account, password, platform, ID and name. Gson reads it from JSON, with two
 * snake_case keys renamed to the Kotlin fields. It is passed between Android components as a
 * Parcelable. writeToParcel writes the five strings in declaration order, and the Parcel
 * constructor, reached through CREATOR, reads them back in that same order.
 */
package com.fensaren.export_delivery.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class AuthMerchantModel(
    val account: String,
    @SerializedName("merchant_id")
    val merchantId: String,
    val password: String,
    val platform: String,
    @SerializedName("merchant_name")
    val merchantName: String
) : Parcelable {
    /**
     * Reads must follow the writeToParcel order exactly. A null string read from the parcel
     * becomes an empty string, so every field is non-null after unparceling.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readString() ?: ""
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(account)
        parcel.writeString(merchantId)
        parcel.writeString(password)
        parcel.writeString(platform)
        parcel.writeString(merchantName)
    }

    /**
     * Zero, because the parcel carries only strings and no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<AuthMerchantModel> {
        override fun createFromParcel(parcel: Parcel): AuthMerchantModel {
            return AuthMerchantModel(parcel)
        }

        override fun newArray(size: Int): Array<AuthMerchantModel?> {
            return arrayOfNulls(size)
        }
    }
}
