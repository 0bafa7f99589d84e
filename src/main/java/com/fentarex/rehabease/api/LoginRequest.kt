package com.fentarex.rehabease.api

/**
 * Credentials with the account type, "doctor" or "patient".
 */
data class LoginRequest(
    val username: String,
    val password: String,
    val role: String
)
