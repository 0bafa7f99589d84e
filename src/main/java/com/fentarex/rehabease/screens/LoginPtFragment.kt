/*
 * Patient counterpart of the doctor login: the same hooks, delegated to a fragment-scoped
 * PatientViewModel, with PatientHostActivity opened on success. Getter properties defer each read
 * to the view model instead of copying flows at construction.
 */
package com.fentarex.rehabease.screens

import androidx.fragment.app.viewModels

import com.fentarex.rehabease.R
import com.fentarex.rehabease.screens.pt.PatientViewModel
import com.fentarex.rehabease.screens.pt.PatientHostActivity

/**
 * Logs in through PatientViewModel.login and opens PatientHostActivity.
 */
class LoginPtFragment : LoginFragment(R.layout.fragment_login_pt, PatientHostActivity::class.java) {
    private val viewModel: PatientViewModel by viewModels()

    override fun login(username: String, password: String) = viewModel.login(username, password)
    override val loading get() = viewModel.loading
    override val error get() = viewModel.error
    override val loginSuccess get() = viewModel.loginSuccess
}
