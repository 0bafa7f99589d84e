/*
 * Room DAO for patients; the insert returns the new row id, and the read returns one row with no
 * ordering applied, or null when the table is empty.
 */
package com.fentarex.rehabease.data.local.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query

import com.fentarex.rehabease.models.Patient

@Dao
interface PatientDao {
    @Insert
    suspend fun insertPatient(patient: Patient): Long

    @Query("SELECT * FROM patients LIMIT 1")
    suspend fun getPatient(): Patient?
}
