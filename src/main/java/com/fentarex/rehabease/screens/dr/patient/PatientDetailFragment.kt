/*
 * Shows one patient's details and program list to a doctor, with actions to delete a program or
 * add a new one. The patient comes from the fragment arguments under the "patient" key.
 * onViewCreated builds the adapter, starts collectors on the view model's flows and then requests
 * the programs. ApiResult values from patientPrograms and deleteProgramResult become visibility
 * changes, list updates and toasts. A successful delete loads the programs again, so the list
 * refreshes through the same flow.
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
import com.fentarex.rehabease.api.BaseResponse
import com.fentarex.rehabease.databinding.FragmentDrsPtDetailBinding
import com.fentarex.rehabease.models.Patient
import com.fentarex.rehabease.models.Program
import com.fentarex.rehabease.screens.dr.DoctorViewModel
import com.fentarex.rehabease.screens.dr.program.ProgramsAdapter
import com.fentarex.rehabease.utils.ToastType
import com.fentarex.rehabease.utils.Util
import kotlinx.coroutines.launch

class PatientDetailFragment : Fragment() {

    /**
     * Non-null only between onCreateView and onDestroyView; the binding getter throws outside that
     * window, so every handler that touches views must run while the view exists.
     */
    private var _binding: FragmentDrsPtDetailBinding? = null
    private val binding get() = _binding!!

    private val viewModel: DoctorViewModel by viewModels()
    /**
     * Stays null when no "patient" argument was passed, and loadPrograms reports that case with a
     * toast instead of requesting anything.
     */
    var patient: Patient? = null
    /**
     * Created in setupRecyclerView; both program collectors call submitList on it, so it must
     * exist before any result is collected.
     */
    internal lateinit var programsAdapter: ProgramsAdapter

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        patient = arguments?.getParcelable<Patient>("patient")
        _binding = FragmentDrsPtDetailBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Order matters here: the adapter has to be set up before the observers and the first load
        // can lead to submitList calls.
        setupRecyclerView()
        setupObservers()
        loadPrograms()

        binding.name.text = patient?.fullName
        binding.id.text = "ID: ${patient?.patientId}"
        binding.condition.text = patient?.condition

        binding.fabAddPatient.setOnClickListener {
            navigateToAddProgram()
        }

        setupFlowCollectors()
    }

    private fun setupFlowCollectors() {
        // This collector runs only while the view is at least STARTED and ends with the view, and
        // it drives the progress, empty-state and list visibility.
        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            viewModel.patientPrograms.collect { result ->
                handleProgramsResult(result)
            }
        }

        // Delete outcomes go to handleDeleteResult under the same rule, running only while the
        // view is at least STARTED.
        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            viewModel.deleteProgramResult.collect { result ->
                handleDeleteResult(result)
            }
        }

    }


    /**
     * Loading shows only the spinner. Success hides the spinner and shows either the list or the
     * empty state. Error hides the spinner and shows a toast, leaving the list and empty-state
     * visibility as they were before.
     */
    internal fun handleProgramsResult(result: ApiResult<List<Program>>) {
        when (result) {
            is ApiResult.Loading -> {
                binding.progressBar.visibility = View.VISIBLE
                binding.emptyState.visibility = View.GONE
                binding.rvPrograms.visibility = View.GONE
            }

            is ApiResult.Success -> {
                binding.progressBar.visibility = View.GONE
                val programs = result.data
                programsAdapter.submitList(programs)

                // Example: an empty list shows emptyState and hides rvPrograms, while a list of
                // three programs does the opposite; the adapter receives the list in both cases.
                if (programs.isEmpty()) {
                    binding.emptyState.visibility = View.VISIBLE
                    binding.rvPrograms.visibility = View.GONE
                } else {
                    binding.emptyState.visibility = View.GONE
                    binding.rvPrograms.visibility = View.VISIBLE
                }
            }

            is ApiResult.Error -> {
                binding.progressBar.visibility = View.GONE
                Util.toast(ToastType.ERROR, result.message)
            }
        }
    }

    /**
     * Loading is ignored. A Success whose body has state false is treated as a failure and shows
     * the server's message. Only state true reloads the programs.
     */
    internal fun handleDeleteResult(result: ApiResult<BaseResponse>) {
        when (result) {
            is ApiResult.Loading -> {
            }

            is ApiResult.Success -> {
                if (result.data.state) {
                    Util.toast(ToastType.SUCCESS, "برنامه با موفقیت حذف شد")
                    // برنامه‌ها را دوباره بارگذاری کن
                    loadPrograms()
                } else {
                    Util.toast(ToastType.ERROR, result.data.message)
                }
            }

            is ApiResult.Error -> {
                Util.toast(ToastType.ERROR, result.message)
            }
        }
    }


    private fun setupRecyclerView() {
        // The adapter calls this with the chosen Program, so deletion always goes through the
        // confirmation dialog.
        programsAdapter = ProgramsAdapter { program ->
            // Ask before deleting the program
            showDeleteConfirmationDialog(program)
        }
        binding.rvPrograms.apply {
            layoutManager = LinearLayoutManager(requireContext())
            adapter = programsAdapter
            addItemDecoration(DividerItemDecoration(requireContext(), DividerItemDecoration.VERTICAL))
        }
    }

    /**
     * Runs for as long as the view's lifecycle scope is active and only submits successful lists
     * to the adapter. Visibility is left entirely to handleProgramsResult.
     */
    private fun setupObservers() {
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.patientPrograms.collect { result ->
                when (result) {
                    is ApiResult.Loading -> {
                    }
                    is ApiResult.Success -> {
                        val programs = result.data
                        programsAdapter.submitList(programs)
                    }
                    is ApiResult.Error -> {
                    }
                }

            }

        }
    }

    private fun loadPrograms() {
        // A missing patient or a null id gives a toast and no request. The spinner is shown right
        // away, before any result arrives.
        if (patient?.patientId != null) {
            binding.progressBar.visibility = View.VISIBLE
            viewModel.getPatientPrograms(patient?.patientId!!)
        } else {
            Util.toast(ToastType.ERROR, "No patient found")

        }
    }

    private fun navigateToAddProgram() {
        // Passes the same Patient forward under the same "patient" key that this fragment reads
        // from its own arguments.
        val bundle = bundleOf(
            "patient" to patient
        )
        findNavController().navigate(R.id.patientDetail_to_addProgram, bundle)
    }

    private fun showDeleteConfirmationDialog(program: Program) {
        // Cancel has a null listener, so it only dismisses the dialog; only Delete calls the view
        // model, with the program's id.
        MaterialAlertDialogBuilder(requireContext())
            .setTitle("Delete Program")
            .setMessage("Are you sure to delete program?")
            .setPositiveButton("Delete") { _, _ ->
                viewModel.deleteProgram(program.programId!!)
            }
            .setNegativeButton("Cancel", null)
            .show()
    }



    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the view references once the view is destroyed; the collectors tied to
        // viewLifecycleOwner end at the same point.
        _binding = null
    }
}
