/*
 * Room DAO for chat messages: a suspend insert, and a LiveData list of one conversation's messages
 * that re-emits on every change to the table.
 */
package com.fentarex.rehabease.data.local.dao

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query

import com.fentarex.rehabease.models.Message

@Dao
interface MessageDao {
    @Insert
    suspend fun insertMessage(message: Message)

    /**
     * Ascending timestamp order puts the oldest message at position 0.
     */
    @Query("SELECT * FROM messages WHERE conversation_id = :conversationId ORDER BY timestamp ASC")
    fun getMessagesByConversationIdLive(conversationId: Int): LiveData<List<Message>>
}
