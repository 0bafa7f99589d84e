/*
 * Shows a welcome screen with a doctor button and a patient button, and each navigates to its own
 * login destination. Navigation uses the controller of the activity's fragmentContainerView, and
 * the view binding is kept only between onCreateView and onDestroyView.
 */
package com.fentarex.rehabease.screens

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.navigation.findNavController

import com.fentarex.rehabease.R
import com.fentarex.rehabease.databinding.FragmentWelcomeBinding

class ChooseTypeFragment : Fragment() {

    private var _binding: FragmentWelcomeBinding? = null
    /**
     * Reading this before onCreateView or after onDestroyView throws, because _binding is null
     * then.
     */
    private val binding get() = _binding!!

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentWelcomeBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.doctor.setOnClickListener { goToLoginDrFragment() }
        binding.patient.setOnClickListener { goToLoginPtFragment() }
    }

    private fun goToLoginDrFragment() {
        // The controller is looked up by container id on the activity, so both action ids must
        // belong to that container's navigation graph.
        requireActivity().findNavController(R.id.fragmentContainerView)
            .navigate(R.id.action_welcomeFragment_to_loginDrFragment)
    }

    private fun goToLoginPtFragment() {
        requireActivity().findNavController(R.id.fragmentContainerView)
            .navigate(R.id.action_welcomeFragment_to_loginPtFragment)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the reference lets the view hierarchy be released while the fragment object
        // itself may still live on the back stack.
        _binding = null
    }
}
