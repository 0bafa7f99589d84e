/*
 * Carries a single program identifier String in a value-equal data class.
 */
package com.fentarex.rehabease.api

data class ProgramDeleteRequest(
    val programID: String
)
