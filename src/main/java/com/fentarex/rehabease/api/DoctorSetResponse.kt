/*
 * Server reply with state, status and an id, plus a nested username and doctor ID.
 */
package com.fentarex.rehabease.api

data class DoctorSetResponse(
    val state: Boolean,
    val status: Int,
    val id: String,
    val message: DoctorSetMessage
) {
    data class DoctorSetMessage(
        val username: String,
        val doctorid: String
    )
}
