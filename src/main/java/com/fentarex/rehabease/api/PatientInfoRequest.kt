/*
 * Request body holding the single patient ID to look up.
 */
package com.fentarex.rehabease.api

data class PatientInfoRequest(val patientID: String)
