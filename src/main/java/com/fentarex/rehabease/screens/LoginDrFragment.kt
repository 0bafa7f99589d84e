/*
 * Fills LoginFragment's hooks for doctors with DoctorViewModel. The flows are getters, so the
 * lazily created view model is first touched when onViewCreated reads them, once attached.
 */
package com.fentarex.rehabease.screens

import androidx.fragment.app.viewModels

import com.fentarex.rehabease.R
import com.fentarex.rehabease.screens.dr.DoctorViewModel
import com.fentarex.rehabease.screens.dr.DrHostActivity

/**
 * Logs in through DoctorViewModel.login and opens DrHostActivity.
 */
class LoginDrFragment : LoginFragment(R.layout.fragment_login_dr, DrHostActivity::class.java) {
    private val viewModel: DoctorViewModel by viewModels()

    override fun login(username: String, password: String) = viewModel.login(username, password)
    override val loading get() = viewModel.loading
    override val error get() = viewModel.error
    override val loginSuccess get() = viewModel.loginSuccess
}
