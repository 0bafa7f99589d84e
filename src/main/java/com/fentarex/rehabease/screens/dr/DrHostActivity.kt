/*
 * Hosts the doctor screens by inflating the host layout through view binding and setting it as
 * content, with Hilt injection enabled by the annotation.
 */
package com.fentarex.rehabease.screens.dr

import android.os.Bundle

import com.fentarex.rehabease.databinding.ActivityDrHostBinding

import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class DrHostActivity : Hilt_DrHostActivity() {

    private lateinit var binding : ActivityDrHostBinding
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityDrHostBinding.inflate(layoutInflater)
        setContentView(binding.root)
    }
}
