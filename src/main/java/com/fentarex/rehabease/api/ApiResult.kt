/*
 * Represents a call as loading, successful with its data, or failed with a message.
 */
package com.fentarex.rehabease.api

sealed class ApiResult<out T> {
    data object Loading : ApiResult<Nothing>()
    data class Success<T>(val data: T) : ApiResult<T>()
    data class Error(val message: String) : ApiResult<Nothing>()
}
