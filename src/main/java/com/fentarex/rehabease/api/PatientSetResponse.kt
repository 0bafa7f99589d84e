/*
 * Holds a state flag, a numeric status and a text message. Data class equality compares all three.
 */
package com.fentarex.rehabease.api

data class PatientSetResponse(
    val state: Boolean,
    val status: Int,
    val message: String
)
