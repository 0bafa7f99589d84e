package com.fentarex.rehabease.models

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * One chat line of a conversation; role is "user" or "assistant", as in a chat completion's
 * message, which is parsed into this class too.
 */
@Entity(tableName = "messages")
data class Message(
    @PrimaryKey(autoGenerate = true) val id: Int = 0,
    @ColumnInfo(name = "conversation_id") val conversationId: Int = 0,
    val role: String = "",
    val content: String = "",
    val timestamp: Long = System.currentTimeMillis()
)
