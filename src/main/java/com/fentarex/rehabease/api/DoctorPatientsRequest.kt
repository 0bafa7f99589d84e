/*
 * Request body asking for the patients of the doctor with doctorID.
 */
package com.fentarex.rehabease.api

data class DoctorPatientsRequest(
    val doctorID: String
)
