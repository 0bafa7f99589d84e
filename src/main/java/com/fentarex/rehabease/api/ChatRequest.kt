/*
 * Chat request body: a model name and messages as string-to-string maps.
 */
package com.fentarex.rehabease.api

data class ChatRequest(
    val model: String,
    val messages: List<Map<String, String>>
)
