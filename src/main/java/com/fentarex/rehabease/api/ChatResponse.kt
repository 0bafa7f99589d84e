/*
 * Chat reply holding the list of choices it returns.
 */
package com.fentarex.rehabease.api

data class ChatResponse(
    val choices: List<Choice>
)
