package com.fentarex.rehabease.api

/**
 * All six fields are non-null Strings; doctorID is a String, not a number.
 */
data class PatientSetRequest(
    val firstname: String,
    val lastname: String,
    val username: String,
    val password: String,
    val doctorID: String,
    val condition: String
)
