/*
 * Patient record with username, first and last name, and patient and doctor IDs.
 */
package com.fentarex.rehabease.api

data class PatientInfoMessage(
    val username: String,
    val patientid: String,
    val firstname: String,
    val lastname: String,
    val doctorid: String
)
