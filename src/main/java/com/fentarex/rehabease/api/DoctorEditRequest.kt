/*
 * Request body with a doctor's new first and last name, keyed by doctorID.
 */
package com.fentarex.rehabease.api

data class DoctorEditRequest(
    val firstname: String,
    val lastname: String,
    val doctorID: String
)
