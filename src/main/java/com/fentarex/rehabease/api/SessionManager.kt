/*
 * Keeps the signed-in user's identity in a private SharedPreferences file. saveUserSession writes
 * every field and raises the logged-in flag together, setFullName later overwrites only the two
 * name fields, and each getter reads back the stored value or null before any save. clearSession
 * wipes the whole file, which also sends isLoggedIn back to false.
 */
package com.fentarex.rehabease.api

import android.content.Context
import android.content.SharedPreferences
import androidx.core.content.edit

class SessionManager(context: Context) {
    private val prefs: SharedPreferences = context.getSharedPreferences("RehabEasePrefs", Context.MODE_PRIVATE) // Simple file for sessions

    companion object {
        const val KEY_DR_ID = "dr_id"
        const val KEY_PT_ID = "pt_id"
        const val KEY_USER_ROLE = "user_role"
        const val KEY_USER_NAME = "user_name"
        const val KEY_FIRST_NAME = "first_name"
        const val KEY_LAST_NAME = "last_name"
        const val KEY_IS_LOGGED_IN = "is_logged_in"

    }

    /**
     * All seven values go in one edit block, which the androidx edit helper applies asynchronously
     * when the block ends.
     */
    fun saveUserSession(doctorId: String, patientId: String, role: String ,username: String, firstname: String,lastname: String) {
        prefs.edit {
            putString(KEY_DR_ID, doctorId)
            putString(KEY_PT_ID, patientId)
            putString(KEY_USER_ROLE, role)
            putString(KEY_USER_NAME, username)
            putString(KEY_FIRST_NAME,firstname)
            putString(KEY_LAST_NAME,lastname)

            putBoolean(KEY_IS_LOGGED_IN, true)
        }
    }

    fun setFullName(firstname: String, lastname: String){
        prefs.edit{
            putString(KEY_FIRST_NAME,firstname)
            putString(KEY_LAST_NAME, lastname)
        }
    }

    fun getDrId(): String? = prefs.getString(KEY_DR_ID, null)
    fun getPtId(): String? = prefs.getString(KEY_PT_ID, null)
    fun getUserRole(): String? = prefs.getString(KEY_USER_ROLE, null)
    fun getUserName(): String? = prefs.getString(KEY_USER_NAME, null)
    fun getFirstname(): String? = prefs.getString(KEY_FIRST_NAME, null)
    fun getLastname(): String? = prefs.getString(KEY_LAST_NAME, null)
    /**
     * Plain concatenation turns a missing name into the text "null": a stored first name with no
     * last name gives "<first> null".
     */
    fun getFullName(): String {
        return prefs.getString(KEY_FIRST_NAME, null) + " " + prefs.getString(KEY_LAST_NAME, null)
    }
    /**
     * Gives false when nothing was saved or after clearSession.
     */
    fun isLoggedIn(): Boolean = prefs.getBoolean(KEY_IS_LOGGED_IN, false)

    /**
     * clear() removes every key in this file, including any key not listed above.
     */
    fun clearSession() {
        prefs.edit { clear() }
    }
}
