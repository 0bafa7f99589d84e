/*
 * Request body holding the single patient ID to delete.
 */
package com.fentarex.rehabease.api

data class PatientDeleteRequest(val patientID: String)
