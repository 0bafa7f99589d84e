/*
 * Stores a single auth token in its own private preferences file, apart from the session data, so
 * clearing either one leaves the other intact.
 */
package com.fentarex.rehabease.api

import android.content.Context
import android.content.SharedPreferences
import androidx.core.content.edit

class TokenManager(context: Context) {
    private val prefs: SharedPreferences = context.getSharedPreferences("TokenPrefs", Context.MODE_PRIVATE)

    companion object {
        const val KEY_AUTH_TOKEN = "auth_token"
    }

    fun saveToken(token: String) {
        prefs.edit {
            putString(KEY_AUTH_TOKEN, token)
        }
    }

    fun getToken(): String? {
        return prefs.getString(KEY_AUTH_TOKEN, null)
    }

    fun clearToken() {
        // Removes only the token key, after which getToken returns null.
        prefs.edit { remove(KEY_AUTH_TOKEN) }
    }
}
