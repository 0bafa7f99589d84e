/*
 * Holds duration, remaining days, details and doctor ID, all as strings.
 */
package com.fentarex.rehabease.api

data class ProgramSetRequest(
    val duration:String,
    val remainingDays: String,
    val details: String,
    val doctorID: String
)
