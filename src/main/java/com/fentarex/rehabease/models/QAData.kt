package com.fentarex.rehabease.models

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * The questionnaire's answers as JSON text.
 */
@Entity(tableName = "qa_data")
data class QAData(
    @PrimaryKey val id: Int,
    val data: String
)
