/*
 * Bundles duration, remaining days and details with a program identifier, all kept as Strings.
 */
package com.fentarex.rehabease.api

data class ProgramEditRequest(
    val duration: String,
    val remainingDays: String,
    val details: String,
    val programID: String
)
