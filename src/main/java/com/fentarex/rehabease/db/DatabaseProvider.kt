/*
 * Lazily builds the Room database behind a volatile field and a double-checked lock.
 */
package com.fentarex.rehabease.db

import android.content.Context
import androidx.room.Room
import com.fentarex.rehabease.data.local.AppDatabase

/**
 * Opens "app_database" once and hands the same instance to every caller.
 */
object DatabaseProvider {
    @Volatile
    private var instance: AppDatabase? = null

    fun getDatabase(context: Context): AppDatabase {
        return instance ?: synchronized(this) {
            // Rechecked under the lock so a thread that waited does not build a second database;
            // applicationContext keeps an activity from being held.
            instance ?: Room.databaseBuilder(context.applicationContext, AppDatabase::class.java, "app_database")
                .build()
                .also { instance = it }
        }
    }
}
