/*
 * Login reply where id and patientid are nullable, so either may be absent.
 */
package com.fentarex.rehabease.api

data class LoginResponse(
    val state: Boolean,
    val status: Int,
    val message: String,
    val id: String? = null,
    val patientid: String? = null
)
