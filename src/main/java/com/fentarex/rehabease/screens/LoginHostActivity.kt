package com.fentarex.rehabease.screens

import android.content.Intent
import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

import com.fentarex.rehabease.R
import com.fentarex.rehabease.api.SessionManager
import com.fentarex.rehabease.screens.dr.DrHostActivity
import com.fentarex.rehabease.screens.pt.PatientHostActivity

/**
 * Launcher: a saved session goes straight to the host of its role; otherwise the role choice
 * (start of the navigation graph) shows.
 */
class LoginHostActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val sessionManager = SessionManager(this)
        val host = when (sessionManager.getUserRole()) {
            "doctor" -> DrHostActivity::class.java
            "patient" -> PatientHostActivity::class.java
            else -> null
        }
        if (sessionManager.isLoggedIn() && host != null) {
            startActivity(Intent(this, host))
            finish()
            return
        }
        setContentView(R.layout.activity_login)
    }
}
