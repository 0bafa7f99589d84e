/*
 * Request body with a doctor's first and last name, username and password.
 */
package com.fentarex.rehabease.api

data class DoctorSetRequest(
    val firstname: String,
    val lastname: String,
    val username: String,
    val password: String
)
