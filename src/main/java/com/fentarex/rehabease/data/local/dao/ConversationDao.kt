/*
 * Room DAO for conversations: an insert that returns the new row id, a one-time read of every row,
 * and an observed read of the newest conversation by timestamp.
 */
package com.fentarex.rehabease.data.local.dao

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query

import com.fentarex.rehabease.models.Conversation

@Dao
interface ConversationDao {
    /**
     * These calls are not suspend, so Room rejects them on the main thread.
     */
    @Insert
    fun insertConversation(conversation: Conversation): Long

    @Query("SELECT * FROM conversations")
    fun getAllConversations(): List<Conversation>

    /**
     * Re-emits whenever the table changes and yields null while the table is empty.
     */
    @Query("SELECT * FROM conversations ORDER BY timestamp DESC LIMIT 1")
    fun getLastConversation(): LiveData<Conversation?>
}
