/*
 * A conversations table row: createdAt is stored in column timestamp, and id 0 lets Room assign
 * the key.
 */
package com.fentarex.rehabease.models

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "conversations")
data class Conversation(
    @PrimaryKey(autoGenerate = true) val id: Long = 0,
    val title: String,
    @ColumnInfo(name = "timestamp") val createdAt: Long
)
