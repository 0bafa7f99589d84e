/*
 * Wraps a single patient identifier, kept as a String, in a data class.
 */
package com.fentarex.rehabease.api

data class PatientProgramsRequest(
    val patientID: String
)
