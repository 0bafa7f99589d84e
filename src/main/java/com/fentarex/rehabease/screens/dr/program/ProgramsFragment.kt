/*
 * Shows the signed-in doctor's programs in a list, with swipe-to-refresh, a button that opens
 * program creation and a confirmed delete on each row. loadPrograms reads the doctor id from
 * SessionManager and asks DoctorViewModel to fetch the programs. The results come back through the
 * programs flow and set the progress bar, the empty state and the list. A confirmed delete goes to
 * the view model, and a successful deleteProgramResult calls loadPrograms again. The binding
 * exists only between onCreateView and onDestroyView, and onViewCreated sets the session manager
 * and adapter before anything loads or collects.
 */
package com.fentarex.rehabease.screens.dr.program

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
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
import com.fentarex.rehabease.api.SessionManager
import com.fentarex.rehabease.databinding.FragmentProgramsBinding
import com.fentarex.rehabease.models.Program
import com.fentarex.rehabease.screens.dr.DoctorViewModel
import com.fentarex.rehabease.utils.ToastType
import com.fentarex.rehabease.utils.Util
import kotlinx.coroutines.launch

class ProgramsFragment : Fragment() {

    private var _binding: FragmentProgramsBinding? = null
    /**
     * Throws if read before onCreateView or after onDestroyView, so view code must run only while
     * the view exists.
     */
    private val binding get() = _binding!!

    /**
     * viewModels() scopes the view model to this fragment, so its flows outlive a recreated view.
     */
    private val viewModel: DoctorViewModel by viewModels()

    /**
     * Built in setupRecyclerView; both programs collectors submit lists to it, so it must be
     * assigned before they start.
     */
    lateinit var programsAdapter: ProgramsAdapter

    private lateinit var sessionManager: SessionManager

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentProgramsBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Assigned before loadPrograms, which reads the doctor id from it.
        sessionManager = SessionManager(requireContext())

        // The adapter must exist before the collectors below can submit to it.
        setupRecyclerView()
        setupObservers()
        loadPrograms()

        binding.fabAddProgram.setOnClickListener {
            navigateToAddProgram()
        }

        // A refresh reuses loadPrograms; the spinner stops when a Success or Error arrives, or at
        // once when no doctor id is stored.
        binding.swipeRefresh.setOnRefreshListener {
            loadPrograms()
        }

        // Setup data flow collectors
        setupFlowCollectors()
    }

    /**
     * These collectors suspend while the view is below STARTED, resume when it returns to STARTED
     * and end with the view, so a recreated view does not add to them.
     */
    private fun setupFlowCollectors() {
        // Collect programs updates
        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            viewModel.programs.collect { result ->
                handleProgramsResult(result)
            }
        }

        // Collect delete program result
        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            viewModel.deleteProgramResult.collect { result ->
                handleDeleteResult(result)
            }
        }
    }

    /**
     * Loading shows only the progress bar, Success fills the adapter and chooses between the list
     * and the empty state, and Error keeps the current visibility and shows a toast.
     */
    private fun handleProgramsResult(result: ApiResult<List<Program>>) {
        when (result) {
            is ApiResult.Loading -> {
                binding.progressBar.visibility = View.VISIBLE
                binding.emptyState.visibility = View.GONE
                binding.rvPrograms.visibility = View.GONE
            }
            is ApiResult.Success -> {
                binding.swipeRefresh.isRefreshing = false
                binding.progressBar.visibility = View.GONE
                val programs = result.data
                programsAdapter.submitList(programs)

                // For example, an empty list hides the RecyclerView and shows the empty state,
                // while three programs do the opposite.
                if (programs.isEmpty()) {
                    binding.emptyState.visibility = View.VISIBLE
                    binding.rvPrograms.visibility = View.GONE
                } else {
                    binding.emptyState.visibility = View.GONE
                    binding.rvPrograms.visibility = View.VISIBLE
                }
            }
            is ApiResult.Error -> {
                binding.swipeRefresh.isRefreshing = false
                binding.progressBar.visibility = View.GONE
                Util.toast(ToastType.ERROR, result.message)
            }
        }
    }

    /**
     * Loading needs no UI change here, and a response whose state is false is treated as a failure
     * that shows the server's message.
     */
    private fun handleDeleteResult(result: ApiResult<BaseResponse>) {
        when (result) {
            is ApiResult.Loading -> {
            }
            is ApiResult.Success -> {
                // Fetching again, rather than removing the row locally, keeps the list matching
                // the server.
                if (result.data.state) {
                    // Program deleted successfully, reload the list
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
        // The row callback gets the tapped Program and opens the confirmation dialog rather than
        // deleting at once.
        programsAdapter = ProgramsAdapter { program ->
            showDeleteConfirmationDialog(program)
        }

        binding.rvPrograms.apply {
            layoutManager = LinearLayoutManager(requireContext())
            adapter = programsAdapter
            addItemDecoration(
                DividerItemDecoration(requireContext(), DividerItemDecoration.VERTICAL)
            )
        }
    }

    private fun setupObservers() {
        viewLifecycleOwner.lifecycleScope.launch {
            // Runs alongside the collector in setupFlowCollectors, so both handle each programs
            // emission; this one keeps collecting below STARTED until the view is destroyed.
            viewModel.programs.collect { result ->
                when (result) {
                    is ApiResult.Loading -> {
                        binding.progressBar.visibility = View.VISIBLE
                    }
                    is ApiResult.Success -> {
                        programsAdapter.submitList(result.data)
                    }

                    is ApiResult.Error -> {
                        Util.toast(ToastType.ERROR, "Error: ${result.message}")
                        binding.swipeRefresh.isRefreshing = false
                    }
                }
            }
        }
    }

    private fun loadPrograms() {
        val doctorId = sessionManager.getDrId()
        // With no stored id, nothing is requested and the refresh spinner is stopped.
        if (doctorId != null) {
            viewModel.getDoctorPrograms(doctorId)
        } else {
            Util.toast(ToastType.ERROR, "Doctor not fount")
            binding.swipeRefresh.isRefreshing = false
        }
    }

    private fun navigateToAddProgram() {
        findNavController().navigate(R.id.dr_home_to_addProgram)
    }

    /**
     * Only the positive button calls deleteProgram, and Cancel has a null listener, so it just
     * dismisses the dialog.
     */
    private fun showDeleteConfirmationDialog(program: Program) {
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
        // Drops the view reference so the destroyed view is not held, and binding throws after
        // this point.
        _binding = null
    }
}
