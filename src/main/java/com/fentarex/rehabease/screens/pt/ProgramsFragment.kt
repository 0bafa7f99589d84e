/*
 * Shows the signed-in patient's programs in a list and opens a workout screen when one is tapped.
 * onViewCreated creates the SessionManager, sets up the list, starts a collector on the view
 * model's patientPrograms flow, requests the programs for the stored id, and then starts a second
 * collector on the same flow. One collector only updates the progress bar, list contents and error
 * toast. The other also switches between the list and the empty state. The view binding exists
 * only between onCreateView and onDestroyView, so both collectors are tied to the view lifecycle.
 */
package com.fentarex.rehabease.screens.pt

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
import com.fentarex.rehabease.R
import com.fentarex.rehabease.api.ApiResult
import com.fentarex.rehabease.api.SessionManager
import com.fentarex.rehabease.databinding.FragmentPatientProgramsBinding
import com.fentarex.rehabease.models.Program
import com.fentarex.rehabease.utils.ToastType
import com.fentarex.rehabease.utils.Util
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.launch

@AndroidEntryPoint
class ProgramsFragment : Fragment() {

    private val viewModel: PatientViewModel by viewModels()
    private var _binding: FragmentPatientProgramsBinding? = null
    /**
     * Throws if read before onCreateView or after onDestroyView, because _binding is null then.
     */
    private val binding get() = _binding!!

    private lateinit var sessionManager: SessionManager


    lateinit var programsAdapter: PatientProgramsAdapter

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        _binding = FragmentPatientProgramsBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Must be assigned before loadPrograms runs, since it is lateinit and reading it earlier
        // throws.
        sessionManager = SessionManager(requireContext())
        setupRecyclerView()
        setupObservers()
        loadPrograms()
        setupFlowCollectors()
    }

    private fun setupFlowCollectors() {
        // For StateFlow results; ends with the view
        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            viewModel.patientPrograms.collect { handleProgramsResult(it) }
        }
    }

    private fun handleProgramsResult(result: ApiResult<List<Program>>) {
        when (result) {
            is ApiResult.Loading -> {
                binding.progressBar.visibility = View.VISIBLE
                binding.emptyState.visibility = View.GONE
                binding.programs.visibility = View.GONE
            }
            is ApiResult.Success -> {
                binding.progressBar.visibility = View.GONE
                val programs = result.data
                programsAdapter.submitList(programs)
                // An empty success hides the list and shows the empty state instead.
                if (programs.isEmpty()) {
                    binding.emptyState.visibility = View.VISIBLE
                    binding.programs.visibility = View.GONE
                } else {
                    binding.emptyState.visibility = View.GONE
                    binding.programs.visibility = View.VISIBLE
                }
            }
            is ApiResult.Error -> {
                binding.progressBar.visibility = View.GONE
                // Only the progress bar is hidden, so the list and empty state keep whatever
                // visibility they had before the error.
                Util.toast(ToastType.ERROR, result.message)
            }
        }
    }

    private fun setupRecyclerView() {
        // Assigned here before any collector starts, so submitList in the collectors always has an
        // adapter.
        programsAdapter = PatientProgramsAdapter { program ->
            // Handle program click
            navigateToWorkout(program)
        }

        binding.programs.apply {
            layoutManager = LinearLayoutManager(requireContext())
            adapter = programsAdapter
            addItemDecoration(DividerItemDecoration(requireContext(), DividerItemDecoration.VERTICAL))
        }
    }

    private fun navigateToWorkout(program: Program) {
        // Navigate to the workout screen of the selected program
        val args = bundleOf("program" to program)
        Util.log(program.title)

        // The program goes in the arguments under the key "program"; bundleOf accepts it only if
        // Program is a type a Bundle can hold.
        findNavController().navigate(R.id.programs_to_workout, args)
    }

    private fun setupObservers() {
        // Collects program results while the view exists
        viewLifecycleOwner.lifecycleScope.launch {
            // This collector runs for as long as the view's lifecycle scope does, including while
            // the view is stopped.
            viewModel.patientPrograms.collect { result ->
                when (result) {
                    is ApiResult.Loading -> {
                        binding.progressBar.visibility = View.VISIBLE
                    }
                    is ApiResult.Success -> {
                        // An empty list returns from this collect lambda without submitting, so
                        // the adapter keeps its previous items.
                        val programs = result.data.takeIf { it.isNotEmpty() } ?: return@collect

                        programsAdapter.submitList(programs)
                    }
                    is ApiResult.Error -> {
                        Util.toast(ToastType.ERROR, "Error: ${result.message}")

                    }
                }
            }
        }
    }

    private fun loadPrograms() {
        // Get the patient ID from the session
        val id = sessionManager.getPtId()
        // With no stored id, no request is made and the screen stays as set up.
        if (id != null) {
            viewModel.getPatientPrograms(id)
        } else {
           Util.toast(ToastType.ERROR, "Patient not fount" )
        }
    }


    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the binding so the destroyed view is not held by the fragment.
        _binding = null
    }
}
