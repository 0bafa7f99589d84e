package com.fentarex.rehabease.data.local.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query

import com.fentarex.rehabease.models.Program

@Dao
interface ProgramDao {
    /**
     * Suspend, so Room runs the insert off the calling thread; returns the new row id.
     */
    @Insert
    suspend fun insertProgram(program: Program) : Long

    @Query("SELECT * FROM programs")
    suspend fun getAllPrograms(): List<Program>

    @Query("SELECT * FROM programs WHERE id = :id LIMIT 1")
    suspend fun getProgramById(id: Int): Program?
}
