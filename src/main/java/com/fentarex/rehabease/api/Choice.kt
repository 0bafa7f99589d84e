package com.fentarex.rehabease.api

import com.fentarex.rehabease.models.Message

/**
 * One answer of a chat completion; message is null when the service sends none.
 */
data class Choice(
    val message: Message?
)
