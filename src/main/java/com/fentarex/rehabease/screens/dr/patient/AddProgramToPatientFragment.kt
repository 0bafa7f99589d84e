/*
 * A doctor-side screen that lists the doctor's programs as checkable rows and assigns the checked
 * ones to the patient passed in the fragment arguments. On view creation it builds the adapter,
 * starts collectors on the view model's program and delete flows, then requests programs by the
 * doctor id from SessionManager; each emitted result drives the progress bar, empty state and
 * list. Save validates three numeric fields, copies every selected program with those values and
 * the doctor id, calls addProgramToPatient once per program, then pops back.
 */
package com.fentarex.rehabease.screens.dr.patient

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
import com.fentarex.rehabease.api.ApiResult
import com.fentarex.rehabease.api.BaseResponse
import com.fentarex.rehabease.api.SessionManager
import com.fentarex.rehabease.databinding.CheckableItemProgramBinding
import com.fentarex.rehabease.databinding.FragmentAddProgramsToPatientBinding
import com.fentarex.rehabease.models.Patient
import com.fentarex.rehabease.models.Program
import com.fentarex.rehabease.screens.dr.DoctorViewModel
import com.fentarex.rehabease.utils.ToastType
import com.fentarex.rehabease.utils.Util
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class AddProgramToPatientFragment : Fragment() {

    val viewModel: DoctorViewModel by viewModels()
    private var _binding: FragmentAddProgramsToPatientBinding? = null
    /**
     * Throws if read before onCreateView or after onDestroyView clears the backing field.
     */
    val binding get() = _binding!!
    lateinit var programsAdapter: CheckableProgramsAdapter
    private lateinit var sessionManager: SessionManager

    /**
     * Filled from the "patient" argument; a missing argument only fails at save, where patientId
     * is force-unwrapped.
     */
    var patient: Patient? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        patient = arguments?.getParcelable("patient")
        _binding = FragmentAddProgramsToPatientBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        sessionManager = SessionManager(requireContext())

        // The adapter must exist first, because both collectors and the result handlers call
        // programsAdapter.submitList on the lateinit property.
        setupRecyclerView()
        setupObservers()
        loadPrograms()

        binding.save.setOnClickListener {
            val duration = binding.duration.text.toString()
            val sessions = binding.session.text.toString()
            val days = binding.days.text.toString()
            // A non-blank but non-numeric duration falls into the catch below and shows the same
            // "Enter all fields!" message as a blank field, while session and day get their own
            // messages.
            if (duration.isNotBlank() && sessions.isNotBlank() && days.isNotBlank()) {
                val durationInt = try {
                    duration.toInt()
                } catch (e: NumberFormatException) {
                    Util.toast(ToastType.ERROR, "Enter all fields!")
                    return@setOnClickListener
                }

                val sessionInt = try {
                    sessions.toInt()
                } catch (e: NumberFormatException) {
                    Util.toast(ToastType.ERROR, "Invalid Session!")
                    return@setOnClickListener
                }
                
                val dayInt = try {
                    days.toInt()
                } catch (e: NumberFormatException) {
                    Util.toast(ToastType.ERROR, "Invalid Day!")
                    return@setOnClickListener
                }

                // Zero or negative values are rejected, e.g. 30, 3, 7 passes, while 30, 0, 7 shows
                // the toast below.
                if (durationInt > 0 && sessionInt > 0 && dayInt > 0) {
                    if (selectedPrograms.isEmpty()) {
                        Util.toast(ToastType.ERROR, "No program selected!")
                        return@setOnClickListener
                    }
                    // Example: duration 30, sessions 3, days 7 gives frequency "3 Sessions in 7
                    // days" with duration and sessionDuration both 30; getDrId is force-unwrapped
                    // here.
                    val programs = selectedPrograms.map {
                        it.copy(
                            frequency = "$sessionInt Sessions in $dayInt days",
                            duration = durationInt,
                            sessionDuration = durationInt,
                            drId = sessionManager.getDrId()!!,
                        )
                    }
                    // Runs in the fragment's lifecycle scope, so the loop finishes before
                    // navigation back is requested.
                    lifecycleScope.launch {
                        programs.forEach { program ->
                            viewModel.addProgramToPatient(program, patient?.patientId!!)
                        }
                        withContext(Dispatchers.Main) {
                            findNavController().popBackStack()
                        }
                    }
                } else {
                    Util.toast(ToastType.ERROR, "Value must be greater than 0!")
                }
            } else {
                Util.toast(ToastType.ERROR, "Enter all fields!")
            }
        }

        binding.cancel.setOnClickListener {
            findNavController().popBackStack()
        }

        setupFlowCollectors()
    }

    /**
     * Both collectors use the fragment's scope and suspend while the fragment is below STARTED.
     * The programs flow is also collected in setupObservers, so each emission is handled by both
     * collectors.
     */
    private fun setupFlowCollectors() {
        // Programs result
        lifecycleScope.launchWhenStarted {
            viewModel.programs.collect { result ->
                handleProgramsResult(result)
            }
        }

        // Delete program result
        lifecycleScope.launchWhenStarted {
            viewModel.deleteProgramResult.collect { result ->
                handleDeleteResult(result)
            }
        }
    }

    /**
     * Loading hides both the list and the empty state. Success submits the list and shows the
     * empty state only for zero programs. Error hides the spinner and toasts the message, leaving
     * list visibility as it was.
     */
    fun handleProgramsResult(result: ApiResult<List<Program>>) {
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
     * A successful response with state false is treated as a failure and shows the server message;
     * state true reloads the program list, and Loading is ignored.
     */
    fun handleDeleteResult(result: ApiResult<BaseResponse>) {
        when (result) {
            is ApiResult.Loading -> {
            }
            is ApiResult.Success -> {
                if (result.data.state) {
                    loadPrograms() // Refresh the list
                } else {
                    Util.toast(ToastType.ERROR, result.data.message)
                }
            }
            is ApiResult.Error -> {
                Util.toast(ToastType.ERROR, result.message)
            }
        }
    }


    /**
     * A row click looks up the row by programId and toggles its checkbox through the bound view
     * holder. If that row has no bound holder, findViewHolderForAdapterPosition returns null and
     * nothing toggles. The delete callback does nothing on this screen.
     */
    private fun setupRecyclerView() {
        programsAdapter = CheckableProgramsAdapter(
            onItemClick = { program ->
                // Toggle the checkbox of the clicked row
                val position = programsAdapter.currentList.indexOfFirst { it.programId == program.programId }
                if (position != -1) {
                    binding.rvPrograms.findViewHolderForAdapterPosition(position)?.itemView?.let { itemView ->
                        val itemBinding = CheckableItemProgramBinding.bind(itemView)
                        itemBinding.checkBox.toggle()
                    }
                }
            },
            onDeleteClick = {
            }
        )

        binding.rvPrograms.apply {
            layoutManager = LinearLayoutManager(requireContext())
            adapter = programsAdapter
            addItemDecoration(DividerItemDecoration(requireContext(), DividerItemDecoration.VERTICAL))
        }
    }

    /**
     * Tied to the view lifecycle, so it stops when the view is destroyed. It only updates the
     * spinner and the adapter data, not the empty-state views.
     */
    private fun setupObservers() {
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.programs.collect { result ->
                when (result) {
                    is ApiResult.Loading -> {
                        binding.progressBar.visibility = View.VISIBLE
                    }
                    is ApiResult.Success -> {
                        val programs = result.data
                        programsAdapter.submitList(programs)
                        binding.progressBar.visibility = View.GONE

                    }
                    is ApiResult.Error -> {
                        binding.progressBar.visibility = View.GONE
                    }
                }
            }
        }
    }

    /**
     * The result arrives asynchronously through the programs flow, not as a return value. With no
     * stored doctor id it toasts and hides the spinner, and no request is made.
     */
    private fun loadPrograms() {
        val doctorId = sessionManager.getDrId()
        if (doctorId != null) {
            binding.progressBar.visibility = View.VISIBLE
            viewModel.getDoctorPrograms(doctorId)
        } else {
            Util.toast(ToastType.ERROR, "Doctor ID not found")
            binding.progressBar.visibility = View.GONE
        }
    }

    /**
     * Recomputed on every read from the adapter's current selection.
     */
    val selectedPrograms: List<Program>
        get() = programsAdapter.getSelectedPrograms()

    override fun onDestroyView() {
        super.onDestroyView()
        // Releases the view binding so the fragment holds no reference to a destroyed view.
        _binding = null
    }
}
