/*
 * Carries one program identifier String, the class's only field.
 */
package com.fentarex.rehabease.api

data class ProgramInfoRequest(
    val programID: String
)
