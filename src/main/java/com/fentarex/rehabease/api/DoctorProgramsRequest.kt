/*
 * Request body holding a single doctor ID string.
 */
package com.fentarex.rehabease.api

data class DoctorProgramsRequest(
    val doctorID: String
)
