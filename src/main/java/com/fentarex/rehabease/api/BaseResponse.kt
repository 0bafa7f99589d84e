package com.fentarex.rehabease.api

// ---------- BASE ----------
data class BaseResponse(
    val state: Boolean = false,
    val status: Int = 0,
    val message: String = ""
)
