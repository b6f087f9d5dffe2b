/*
 * Carries a moments group's identifiers between Android components through a Parcel. writeToParcel
 * and the Parcel constructor must use the same field order: brand id, name, series id.
 */
package com.quarania.calistar.ui.circle.adapter

import android.os.Parcel
import android.os.Parcelable

data class MomentGroup(
    val data_brand_id: String,
    val data_moments_name: String,
    val data_series_id: String
) : Parcelable {
    /**
     * A null read back becomes an empty string, so fields are never null after unparceling.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readString() ?: ""
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(data_brand_id)
        parcel.writeString(data_moments_name)
        parcel.writeString(data_series_id)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android looks up the Parcelable factory by the name CREATOR.
     */
    companion object CREATOR : Parcelable.Creator<MomentGroup> {
        override fun createFromParcel(parcel: Parcel): MomentGroup {
            return MomentGroup(parcel)
        }

        override fun newArray(size: Int): Array<MomentGroup?> {
            return arrayOfNulls(size)
        }
    }
}
