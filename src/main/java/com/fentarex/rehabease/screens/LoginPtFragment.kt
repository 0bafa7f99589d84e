package com.fentarex.rehabease.screens

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope

import com.fentarex.rehabease.databinding.FragmentLoginPtBinding
import com.fentarex.rehabease.screens.pt.PatientViewModel
import com.fentarex.rehabease.screens.pt.PatientHostActivity
import com.fentarex.rehabease.utils.ToastType
import com.fentarex.rehabease.utils.Util

import kotlinx.coroutines.launch

/**
 * Logs in through PatientViewModel.login. The view model saves the session before loginSuccess
 * turns true, so PatientHostActivity can read it.
 */
class LoginPtFragment : Fragment() {

    private var _binding: FragmentLoginPtBinding? = null
    private val binding get() = _binding!!
    private val viewModel: PatientViewModel by viewModels()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentLoginPtBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.login.setOnClickListener {
            viewModel.login(binding.username.text.toString().trim(), binding.password.text.toString())
        }

        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.loading.collect { loading ->
                binding.progressBar.visibility = if (loading) View.VISIBLE else View.GONE
                binding.login.isEnabled = !loading
            }
        }
        viewLifecycleOwner.lifecycleScope.launch {
            // The error holds the server's message for a rejected login.
            viewModel.error.collect { error -> Util.toast(ToastType.ERROR, error) }
        }
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.loginSuccess.collect { success ->
                if (success) {
                    startActivity(Intent(requireContext(), PatientHostActivity::class.java))
                    requireActivity().finish()
                }
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }
}
