/*
 * Request body naming the doctor to delete by doctorID.
 */
package com.fentarex.rehabease.api

data class DoctorDeleteRequest(
    val doctorID: String
)
