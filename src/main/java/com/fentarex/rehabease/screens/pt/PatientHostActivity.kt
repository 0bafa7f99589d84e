/*
 * Patient dashboard: after the base class injects the activity, it inflates the dashboard layout
 * and links the bottom navigation to the nav host's controller, so tab taps navigate and the
 * selected tab follows the destination.
 */
package com.fentarex.rehabease.screens.pt

import android.os.Bundle

import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.ui.setupWithNavController
import com.fentarex.rehabease.R
import com.google.android.material.bottomnavigation.BottomNavigationView

import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class PatientHostActivity : Hilt_PatientHostActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_patient_dashboard)

        val navHost = supportFragmentManager
            .findFragmentById(R.id.nav_host_fragment_activity_patient_dashboard) as NavHostFragment
        findViewById<BottomNavigationView>(R.id.nav_view).setupWithNavController(navHost.navController)
    }
}
