/*
 * Gives the program model Parcelable support written field by field; createFromParcel reads in
 * exactly the order writeToParcel writes: id, programId, four strings, four ints, drId.
 */
package com.fentarex.rehabease.models

import android.os.Parcel
import android.os.Parcelable
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.google.gson.annotations.SerializedName

/**
 * An exercise program: a Room row (local id), sent to and parsed from the server (programid,
 * doctorid) and passed between screens in a Bundle.
 */
@Entity(tableName = "programs")
data class Program(
    @PrimaryKey(autoGenerate = true) val id: Int = 0,
    @SerializedName("programid") val programId: String? = null,
    val title: String = "",
    val details: String = "",
    val affectedPart: String = "",
    val frequency: String = "",
    val duration: Int = 0,
    val sessionDuration: Int = 0,
    val remainingDays: Int = 0,
    val progress: Int = 0,
    @SerializedName("doctorid") val drId: String = ""
) : Parcelable {

    /**
     * A field added to the class must be written here and read back at the same position in
     * createFromParcel, or every later value shifts.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        // writeString accepts null, so a program without a programId survives the round trip.
        parcel.writeString(programId)
        parcel.writeString(title)
        parcel.writeString(details)
        parcel.writeString(affectedPart)
        parcel.writeString(frequency)
        parcel.writeInt(duration)
        parcel.writeInt(sessionDuration)
        parcel.writeInt(remainingDays)
        parcel.writeInt(progress)
        parcel.writeString(drId)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<Program> {
        /**
         * Only programId may come back null; the other strings are asserted with !!, so a null
         * there throws NullPointerException.
         */
        override fun createFromParcel(parcel: Parcel): Program = Program(
            parcel.readInt(), parcel.readString(), parcel.readString()!!, parcel.readString()!!,
            parcel.readString()!!, parcel.readString()!!, parcel.readInt(), parcel.readInt(),
            parcel.readInt(), parcel.readInt(), parcel.readString()!!
        )

        override fun newArray(size: Int): Array<Program?> = arrayOfNulls(size)
    }
}
