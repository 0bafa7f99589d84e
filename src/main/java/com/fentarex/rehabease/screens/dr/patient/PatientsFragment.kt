/*
 * Shows the signed-in doctor's patients in a list and lets the user open, add or delete them.
 * onViewCreated sets up the list, starts two collectors on DoctorViewModel flows, then requests
 * the patients using the doctor id held by SessionManager. The patients flow controls the progress
 * bar, the empty state and the list's visibility. The delete flow reports the outcome and, on
 * success, calls loadPatients again so the list refreshes. Both collectors run in the view
 * lifecycle scope, so they are cancelled when the view is destroyed.
 */
package com.fentarex.rehabease.screens.dr.patient

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.fentarex.rehabease.R
import com.fentarex.rehabease.api.ApiResult
import com.fentarex.rehabease.api.SessionManager
import com.fentarex.rehabease.databinding.FragmentDrsPatientsBinding
import com.fentarex.rehabease.models.Patient
import com.fentarex.rehabease.screens.dr.DoctorViewModel
import com.fentarex.rehabease.utils.ToastType
import com.fentarex.rehabease.utils.Util
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.launch

/**
 * Lists the current doctor's patients with add and delete actions.
 */
@AndroidEntryPoint
class PatientsFragment : Fragment() {

    /**
     * Holds the view binding only between onCreateView and onDestroyView; it is cleared afterwards
     * so the fragment does not keep the old view hierarchy alive.
     */
    private var _binding: FragmentDrsPatientsBinding? = null
    /**
     * Non-null accessor that throws NullPointerException if read outside that window, for example
     * from a callback that arrives after onDestroyView.
     */
    private val binding get() = _binding!!

    /**
     * Scoped to this fragment through viewModels(), so its flows and pending requests outlive a
     * recreated view but not the fragment itself.
     */
    private val viewModel: DoctorViewModel by viewModels()
    private lateinit var patientsAdapter: PatientsAdapter
    private lateinit var sessionManager: SessionManager

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentDrsPatientsBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        sessionManager = SessionManager(requireContext())
        // Must run before setupObservers, because the Success branch calls submitList on the
        // lateinit patientsAdapter.
        setupRecyclerView()
        setupObservers()

        // Runs only after sessionManager is assigned, because loadPatients reads the doctor id
        // from it.
        loadPatients()

        // Click listeners
        binding.fabAddPatient.setOnClickListener {
            navigateToAddPatient()
        }

        binding.swipeRefresh.setOnRefreshListener {
            // A pull refresh requests the list again; the spinner is stopped by the Success or
            // Error branch, or directly by loadPatients when no id is stored.
            loadPatients()
        }
    }

    private fun setupRecyclerView() {
        patientsAdapter = PatientsAdapter(
            onItemClick = { patient ->
                navigateToPatientDetails(patient)
            },
            onDeleteClick = { patient ->
                showDeleteConfirmationDialog(patient)
            }
        )

        binding.rvPatients.apply {
            layoutManager = LinearLayoutManager(requireContext())
            adapter = patientsAdapter
            addItemDecoration(DividerItemDecoration(requireContext(), DividerItemDecoration.VERTICAL))
        }
    }

    private fun setupObservers() {
        // Observe patients list
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.patients.collect { result ->
                when (result) {
                    is ApiResult.Loading -> {
                        // Loading hides both the list and the empty state but leaves the swipe
                        // spinner alone, so a pull refresh keeps spinning until a result arrives.
                        binding.progressBar.visibility = View.VISIBLE
                        binding.emptyState.visibility = View.GONE
                        binding.rvPatients.visibility = View.GONE
                    }

                    is ApiResult.Success -> {
                        binding.swipeRefresh.isRefreshing = false
                        binding.progressBar.visibility = View.GONE

                        val patients = result.data
                        patientsAdapter.submitList(patients)

                        // An empty result shows the empty state instead of the list; for example,
                        // zero patients makes emptyState visible and rvPatients gone.
                        if (patients.isEmpty()) {
                            binding.emptyState.visibility = View.VISIBLE
                            binding.rvPatients.visibility = View.GONE
                        } else {
                            binding.emptyState.visibility = View.GONE
                            binding.rvPatients.visibility = View.VISIBLE
                        }
                    }

                    is ApiResult.Error -> {
                        binding.swipeRefresh.isRefreshing = false
                        binding.progressBar.visibility = View.GONE
                        // The list and empty state keep their current visibility here, so after a
                        // Loading both stay hidden.
                        Util.toast(ToastType.ERROR, result.message)
                    }
                }
            }
        }

        // Observe delete result
        viewLifecycleOwner.lifecycleScope.launch {
            // Loading and any other state fall through to the empty else branch, so nothing
            // changes on screen while a delete is in flight.
            viewModel.deletePatientResult.collect { result ->
                when (result) {
                    is ApiResult.Success -> {
                        // A Success can still carry a failure in its state flag; only state true
                        // counts as a deletion and triggers a reload.
                        if (result.data.state) {
                            Util.toast(ToastType.SUCCESS, "Patient deleted successfully")
                            loadPatients() // Reload list
                        } else {
                            Util.toast(ToastType.ERROR, result.data.message)
                            binding.swipeRefresh.isRefreshing = false
                        }
                    }
                    is ApiResult.Error -> {
                        Util.toast(ToastType.ERROR, result.message)
                        binding.swipeRefresh.isRefreshing = false
                    }
                    else -> {}
                }
            }
        }
    }

    private fun loadPatients() {
        // Null means no doctor id is stored in the session, so no request is made and the user
        // only sees the toast.
        val doctorId = sessionManager.getDrId()
        if (doctorId != null) {
            viewModel.getDoctorPatients(doctorId)
        } else {
            Util.toast(ToastType.ERROR, "Doctor not found!")
            binding.swipeRefresh.isRefreshing = false
        }
    }

    private fun navigateToAddPatient() {
        findNavController().navigate(R.id.dr_home_to_addPatient)
    }

    private fun navigateToPatientDetails(patient: Patient) {
        // The patient is passed under the key "patient"; bundleOf accepts it only if Patient is a
        // type a Bundle can hold, and throws otherwise.
        val bundle = bundleOf("patient" to patient)
        findNavController().navigate(R.id.dr_home_to_patientDetail, bundle)
    }

    private fun showDeleteConfirmationDialog(patient: Patient) {
        // Deletion is requested only from the positive button, and its result arrives through the
        // deletePatientResult collector rather than here.
        MaterialAlertDialogBuilder(requireContext())
            .setTitle("Delete Patient")
            .setMessage("Are you sure to delete ${patient.firstName} ${patient.lastName}?")
            .setPositiveButton("Delete") { _, _ ->
                viewModel.deletePatient(patient.patientId)
            }
            .setNegativeButton("Cancel", null)
            .show()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared after super so that later binding access fails fast instead of touching a
        // destroyed view.
        _binding = null
    }
}
