/*
 * Hilt module in the application-wide component that builds the Room database and exposes each of
 * its DAOs for injection. provideAppDatabase is scoped @Singleton, so every DAO provider receives
 * the same AppDatabase instance.
 */
package com.fentarex.rehabease.di

import android.content.Context

import androidx.room.Room

import com.fentarex.rehabease.data.local.AppDatabase
import com.fentarex.rehabease.data.local.dao.ConversationDao
import com.fentarex.rehabease.data.local.dao.MessageDao
import com.fentarex.rehabease.data.local.dao.PatientDao
import com.fentarex.rehabease.data.local.dao.ProgramDao
import com.fentarex.rehabease.data.local.dao.QADataDao

import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import dagger.hilt.android.qualifiers.ApplicationContext

import javax.inject.Singleton

@Module
@InstallIn(SingletonComponent::class)
object DatabaseModule {

    @Provides
    @Singleton
    fun provideAppDatabase(@ApplicationContext context: Context): AppDatabase {
        return Room.databaseBuilder(context, AppDatabase::class.java, "app_database").build()
    }

    /**
     * The DAO providers are unscoped: Hilt calls them on every injection, but each call reads from
     * the one singleton database.
     */
    @Provides
    fun providePatientDao(database: AppDatabase): PatientDao {
        return database.patientDao()
    }

    @Provides
    fun provideProgramDao(database: AppDatabase): ProgramDao {
        return database.programDao()
    }

    @Provides
    fun provideConversationDao(database: AppDatabase): ConversationDao {
        return database.conversationDao()
    }

    @Provides
    fun provideMessageDao(database: AppDatabase): MessageDao {
        return database.messageDao()
    }

    @Provides
    fun provideQADataDao(database: AppDatabase): QADataDao {
        return database.qaDao()
    }
}
