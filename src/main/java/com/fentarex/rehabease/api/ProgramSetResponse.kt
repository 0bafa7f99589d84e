/*
 * Wraps a reply whose message field holds one program as JSON, parsed on demand.
 */
package com.fentarex.rehabease.api

import com.google.gson.Gson
import com.fentarex.rehabease.models.Program

data class ProgramSetResponse(
    val state: Boolean,
    val status: Int,
    val message: String                 // JSON string containing the program
) {
    /**
     * Each call parses message afresh, and any exception while parsing gives null instead of
     * throwing.
     */
    fun getProgram(): Program? {
        return try {
            Gson().fromJson(message, Program::class.java)
        } catch (e: Exception) {
            null
        }
    }
}
