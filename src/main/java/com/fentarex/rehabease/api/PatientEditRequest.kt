/*
 * Request body with a patient's first and last name plus patient and doctor IDs.
 */
package com.fentarex.rehabease.api

data class PatientEditRequest(
    val firstname: String,
    val lastname: String,
    val doctorID: String,
    val patientID: String
)
