/*
 * Describes a user record read by Gson, with the JSON key "__v" mapped to v.
 */
package com.fentarex.rehabease.api

import com.google.gson.annotations.SerializedName

data class UserInfo(
    val doctorid: String,
    val patientid: String,
    val firstname: String,
    val lastname: String,
    val role: String,
    val username: String ,
    val enable: Boolean,
    @SerializedName("__v") val v: Int
)
