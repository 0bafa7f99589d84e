/*
 * Wraps a reply whose message field holds a JSON array of programs, parsed into a list on demand.
 */
package com.fentarex.rehabease.api

import com.google.gson.Gson
import com.fentarex.rehabease.models.Program

data class ProgramsResponse(
    val state: Boolean,
    val status: Int,
    val message: String        // JSON string containing an array of programs
) {
    /**
     * Any exception while parsing gives an empty list, so callers cannot tell a failure from a
     * reply with no programs.
     */
    fun getPrograms(): List<Program> {
        return try {
            Gson().fromJson(message, Array<Program>::class.java).toList()
        } catch (e: Exception) {
            emptyList()
        }
    }
}
