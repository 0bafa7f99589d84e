package com.fentarex.rehabease.main

import com.hjq.toast.Toaster

import dagger.hilt.android.HiltAndroidApp

/**
 * Builds the Dagger component (through Hilt_BaseApplication) and initialises the toast library
 * that Util.toast shows through.
 */
@HiltAndroidApp
class BaseApplication : Hilt_BaseApplication() {
    override fun onCreate() {
        super.onCreate()
        Toaster.init(this)
    }
}
