/*
 * Room DAO for Q&A rows; both reads return only the data column of the row with the highest id,
 * either observed as LiveData or fetched once.
 */
package com.fentarex.rehabease.data.local.dao

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

import com.fentarex.rehabease.models.QAData

@Dao
interface QADataDao {

    /**
     * With REPLACE, an insert whose primary key already exists deletes the old row and writes this
     * one instead of failing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertQAData(data: QAData)

    @Query("SELECT data FROM qa_data ORDER BY id DESC LIMIT 1")
    fun getLiveQAData(): LiveData<String>

    /**
     * Returns null when the table is empty.
     */
    @Query("SELECT data FROM qa_data ORDER BY id DESC LIMIT 1")
    suspend fun getFirstQAData(): String?

    @Query("DELETE FROM qa_data WHERE id = :id")
    suspend fun deleteQADataById(id: Int)

    /**
     * EXISTS yields 0 or 1, which Room maps to false or true.
     */
    @Query("SELECT EXISTS(SELECT 1 FROM qa_data LIMIT 1)")
    suspend fun hasQAData(): Boolean
}
