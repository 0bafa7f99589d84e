/*
 * Holds a Boolean state, an Int status and a String message, all read-only.
 */
package com.fentarex.rehabease.api

data class PatientInfoResponse(
    val state: Boolean,
    val status: Int,
    val message: String
)
