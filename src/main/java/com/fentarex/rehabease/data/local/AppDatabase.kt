/*
 * Declares the Room database that keeps patients, programs, conversations, Q&A data and messages
 * in one schema at version 1, with one DAO accessor per table. Room generates the concrete class,
 * and DatabaseModule builds one instance of it and hands out these DAOs.
 */
package com.fentarex.rehabease.data.local

import androidx.room.Database
import androidx.room.RoomDatabase

import com.fentarex.rehabease.data.local.dao.ConversationDao
import com.fentarex.rehabease.data.local.dao.MessageDao
import com.fentarex.rehabease.data.local.dao.PatientDao
import com.fentarex.rehabease.data.local.dao.ProgramDao
import com.fentarex.rehabease.data.local.dao.QADataDao
import com.fentarex.rehabease.models.Conversation
import com.fentarex.rehabease.models.Message
import com.fentarex.rehabease.models.Patient
import com.fentarex.rehabease.models.Program
import com.fentarex.rehabease.models.QAData

//Room 数据库的抽象类

@Database(
    entities = [
        Patient::class,
        Program::class,
        Conversation::class,
        QAData::class,
        Message::class
    ], version = 1
)
/**
 * Changing a listed entity alters the schema, so the version must change along with a migration,
 * or Room will refuse to open an existing database file.
 */
abstract class AppDatabase : RoomDatabase() {
    abstract fun patientDao(): PatientDao
    abstract fun programDao(): ProgramDao
    abstract fun conversationDao(): ConversationDao
    abstract fun qaDao(): QADataDao
    abstract fun messageDao(): MessageDao
}
