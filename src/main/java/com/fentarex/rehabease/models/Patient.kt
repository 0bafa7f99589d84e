/*
 * Adds a display name and hand-written Parcelable support; writeToParcel and createFromParcel must
 * keep the same field order.
 */
package com.fentarex.rehabease.models

import android.os.Parcel
import android.os.Parcelable
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.google.gson.annotations.SerializedName

/**
 * A doctor's patient: a Room row, parsed from the server's patient list (patientid, firstname,
 * lastname) and passed between screens in a Bundle.
 */
@Entity(tableName = "patients")
data class Patient(
    @PrimaryKey @SerializedName("patientid") val patientId: String = "",
    @SerializedName("firstname") val firstName: String = "",
    @SerializedName("lastname") val lastName: String = "",
    val condition: String? = null
) : Parcelable {

    /**
     * Joins with one space: firstName "A" and lastName "B" give "A B"; an empty part leaves a
     * stray space.
     */
    val fullName: String
        get() = "$firstName $lastName"

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(patientId)
        parcel.writeString(firstName)
        parcel.writeString(lastName)
        parcel.writeString(condition)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<Patient> {
        /**
         * The three non-null strings are asserted with !!, so a parcel with a null id or name
         * throws; condition may stay null.
         */
        override fun createFromParcel(parcel: Parcel): Patient =
            Patient(parcel.readString()!!, parcel.readString()!!, parcel.readString()!!, parcel.readString())

        override fun newArray(size: Int): Array<Patient?> = arrayOfNulls(size)
    }
}
