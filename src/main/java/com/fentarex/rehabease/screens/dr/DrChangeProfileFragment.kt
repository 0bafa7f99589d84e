/*
 * Prefills both fields from the session, validates them on save, and sends them through
 * DoctorViewModel.editDoctor in a coroutine of the fragment's lifecycle. The result is switched
 * on: a Success with state true updates the session name and pops back, while a false state or an
 * Error shows its message as a toast. The binding exists only between onCreateView and
 * onDestroyView.
 */
package com.fentarex.rehabease.screens.dr

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import com.fentarex.rehabease.api.ApiResult
import com.fentarex.rehabease.api.SessionManager
import com.fentarex.rehabease.databinding.FragmentDrChangeProfileBinding
import com.fentarex.rehabease.utils.ToastType
import com.fentarex.rehabease.utils.Util
import kotlinx.coroutines.launch

/**
 * The doctor's first and last name, saved on the server and then in the session.
 */
class DrChangeProfileFragment : Fragment() {

    private var _binding: FragmentDrChangeProfileBinding? = null
    /**
     * Throws if read outside the view's lifetime, so it must not be touched after onDestroyView.
     */
    private val binding get() = _binding!!
    private val viewModel: DoctorViewModel by viewModels()
    private lateinit var sessionManager: SessionManager

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentDrChangeProfileBinding.inflate(inflater, container, false)
        // Created with the view because it needs a Context, which the fragment has only once
        // attached.
        sessionManager = SessionManager(requireContext())
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.firstName.setText(sessionManager.getFirstname())
        binding.lastName.setText(sessionManager.getLastname())
        binding.btnSave.setOnClickListener { handleSaveProfile() }
        binding.btnCancel.setOnClickListener { findNavController().popBackStack() }
    }

    private fun handleSaveProfile() {
        val firstName = binding.firstName.text.toString().trim()
        val lastName = binding.lastName.text.toString().trim()

        // Both names are trimmed first, so input of only spaces counts as empty and nothing is
        // sent.
        if (firstName.isEmpty() || lastName.isEmpty()) {
            Util.toast(ToastType.ERROR, "Please fill all fields")
            return
        }

        lifecycleScope.launch {
            when (val result = viewModel.editDoctor(firstName, lastName)) {
                is ApiResult.Success -> {
                    // The session keeps the new name only once the server has accepted it.
                    if (result.data.state) {
                        Util.toast(ToastType.SUCCESS, "Changed Successfully")
                        sessionManager.setFullName(firstName, lastName)
                        findNavController().popBackStack()
                    } else {
                        Util.toast(ToastType.ERROR, result.data.message)
                    }
                }
                is ApiResult.Error -> Util.toast(ToastType.ERROR, result.message)
                // Loading carries no data, so it needs no action here.
                ApiResult.Loading -> {}
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the view references so the binding does not outlive the view.
        _binding = null
    }
}
