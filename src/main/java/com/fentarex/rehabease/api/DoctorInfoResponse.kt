/*
 * Doctor-info reply: a boolean state, an integer status and a message.
 */
package com.fentarex.rehabease.api

data class DoctorInfoResponse(
    val state: Boolean,
    val status: Int,
    val message: String
)
