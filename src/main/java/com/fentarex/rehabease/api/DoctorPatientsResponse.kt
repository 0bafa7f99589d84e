/*
 * Server reply whose message field holds a JSON array of patients, decoded only when getPatients
 * is called.
 */
package com.fentarex.rehabease.api

import com.google.gson.Gson
import com.fentarex.rehabease.models.Patient

data class DoctorPatientsResponse(
    val state: Boolean = false,
    val status: Int = 0,
    val message: String
) {
    fun getPatients(): List<Patient> {
        // Any exception while parsing is swallowed and yields an empty list.
        return try { Gson().fromJson(message, Array<Patient>::class.java).toList() }
        catch (e: Exception) { emptyList() }
    }
}
