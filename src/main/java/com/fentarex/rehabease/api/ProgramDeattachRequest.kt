/*
 * Carries only a program identifier String, with no patient field alongside it.
 */
package com.fentarex.rehabease.api

data class ProgramDeattachRequest(
    val programID: String
)
