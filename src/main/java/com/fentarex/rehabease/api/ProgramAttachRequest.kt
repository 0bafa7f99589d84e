/*
 * Pairs a program identifier with a patient identifier, both kept as Strings.
 */
package com.fentarex.rehabease.api

data class ProgramAttachRequest(
    val programID: String,
    val patientID: String
)
