/*
 * Request body asking for the details of the doctor with doctorID.
 */
package com.fentarex.rehabease.api

data class DoctorInfoRequest(
    val doctorID: String
)
