/*
 * Pairs a Boolean state and an Int status with a message that is a nested record, not text.
 */
package com.fentarex.rehabease.api

data class ProgramInfoResponse(
    val state: Boolean,
    val status: Int,
    val message: ProgramInfoMessage
) {
    /**
     * All six fields are Strings, and the identifier names here are all lowercase.
     */
    data class ProgramInfoMessage(
        val programid: String,
        val duration: String,
        val remainingDays: String,
        val details: String,
        val patientid: String,
        val doctorid: String
    )
}
