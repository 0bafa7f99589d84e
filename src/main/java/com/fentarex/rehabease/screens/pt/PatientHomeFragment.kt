/*
 * Shows a patient's dashboard: the stored ID and name, a profile image from app storage, and the
 * patient's program titles with summary figures. On view creation it reads the session, attaches
 * an empty list adapter, starts two separate collectors on the view model's patientPrograms flow,
 * and then asks the view model to fetch programs for the stored ID. Both collectors react to the
 * same Loading, Success and Error results. One sets the visibility of the progress bar, empty
 * state and list; the other fills the active, progress and remaining figures. The binding exists
 * only between onCreateView and onDestroyView.
 */
package com.fentarex.rehabease.screens.pt

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import com.bumptech.glide.Glide
import com.fentarex.rehabease.R
import com.fentarex.rehabease.api.ApiResult
import com.fentarex.rehabease.api.SessionManager
import com.fentarex.rehabease.databinding.FragmentDashboardBinding
import com.fentarex.rehabease.models.Program
import com.fentarex.rehabease.screens.LoginHostActivity
import com.fentarex.rehabease.utils.ToastType
import com.fentarex.rehabease.utils.Util
import dagger.hilt.android.AndroidEntryPoint
import java.io.File
import kotlinx.coroutines.launch

@AndroidEntryPoint
class PatientHomeFragment: Fragment() {
    private var _binding: FragmentDashboardBinding? = null
    /**
     * Throws if read after onDestroyView has cleared _binding, so it must only be used while the
     * view exists.
     */
    private val binding get() = _binding!!
    lateinit var customAdapter: ProgramTitleAdapter
    private val viewModel: PatientViewModel by viewModels()
    private lateinit var sessionManager: SessionManager

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = FragmentDashboardBinding.inflate(inflater, container, false)
        val root = binding.root
        // When no ID is stored, the ?. chain gives null and the label reads "ID: null".
        // substring(0, 8) keeps the first eight characters and needs at least that many.
        binding.id.text = "ID: ${SessionManager(requireContext()).getPtId()?.substring(0, 8)}"
        binding.name.text = SessionManager(requireContext()).getFullName()
        binding.edit.setOnClickListener {
            findNavController().navigate(R.id.pt_home_to_ChangeProfile)
        }
        binding.logout.setOnClickListener{
            viewModel.logout()
            val intent = Intent(requireContext(), LoginHostActivity::class.java)
            startActivity(intent)
            // finishAffinity closes every activity of this task below the new login screen, so
            // Back cannot return to the dashboard after logout.
            requireActivity().finishAffinity()
        }
        return root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Must be set before loadPrograms here and before onResume, which runs after onViewCreated
        // and reads it.
        sessionManager = SessionManager(requireContext())

        // Load profile image from storage
        loadProfileImageFromStorage()

        setupListView()
        setupObservers()
        loadPrograms()
        setupFlowCollectors()
    }

    override fun onResume() {
        super.onResume()
        // Re-reads the image and name on every resume, so edits made on the profile screen appear
        // when the user navigates back.
        loadProfileImageFromStorage()
        binding.name.text = sessionManager.getFullName()
    }

    private fun loadProfileImageFromStorage() {
        // Looks for filesDir/avatar/avatar.jpg; if it is absent, or Glide fails to load it,
        // avatar1 is shown instead.
        val file = File(File(requireContext().filesDir, "avatar"), "avatar.jpg")

        if (file.exists()) {
            Glide.with(this)
                .load(file)
                .placeholder(R.drawable.avatar1)
                .error(R.drawable.avatar1)
                .circleCrop()
                .into(binding.profileImage)
        } else {
            binding.profileImage.setImageResource(R.drawable.avatar1)
        }
    }

    private fun setupFlowCollectors() {
        // Collect programs from StateFlow
        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            // launchWhenStarted pauses this collection while the view is below STARTED; it ends
            // with the view.
            viewModel.patientPrograms.collect { result ->
                handleProgramsResult(result)
            }
        }
    }
    private fun setupListView() {
        customAdapter = ProgramTitleAdapter(requireContext(), emptyList())
        binding.programs.adapter = customAdapter
    }


    /**
     * The Error branch hides only the progress bar and leaves the list and empty state as they
     * were.
     */
    private fun handleProgramsResult(result: ApiResult<List<Program>>) {
        when (result) {
            is ApiResult.Loading -> {
                binding.progressBar.visibility = View.VISIBLE
                binding.emptyState.visibility = View.GONE
                binding.programs.visibility = View.GONE
            }
            is ApiResult.Success -> {
                binding.progressBar.visibility = View.GONE
                val programNames = result.data.map { it.title }
                // A new adapter is built for each result. The adapter that setupObservers also
                // builds may replace this one, depending on which collector runs last.
                customAdapter = ProgramTitleAdapter(requireContext(), programNames)
                binding.programs.adapter = customAdapter
                if (result.data.isEmpty()) {
                    binding.emptyState.visibility = View.VISIBLE
                    binding.programs.visibility = View.GONE
                } else {
                    binding.emptyState.visibility = View.GONE
                    binding.programs.visibility = View.VISIBLE
                }
            }
            is ApiResult.Error -> {
                binding.progressBar.visibility = View.GONE
                Util.toast(ToastType.ERROR, result.message)
            }
        }
    }

    private fun setupObservers() {
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.patientPrograms.collect { result ->
                when (result) {
                    is ApiResult.Loading -> {
                        binding.progressBar.visibility = View.VISIBLE
                    }
                    is ApiResult.Success -> {

                        val programs = result.data
                        // Update UI with patient data
                        binding.active.text = result.data.size.toString()
                        // An empty list shows 0 active programs but leaves the previous progress
                        // and remaining texts in place. Returning here also keeps the division
                        // below from dividing by zero.
                        if (programs.isEmpty()) return@collect

                        // Progress is the integer mean and remaining is the maximum. For example,
                        // programs with progress 40 and 75 and remainingDays 10 and 3 give
                        // (40+75)/2 = 57 and a remaining value of 10.
                        var progress: Int = 0
                        var remaining = 0;
                        result.data.map {
                            progress += it.progress
                            if (remaining < it.remainingDays) {
                                remaining = it.remainingDays
                            }
                        }
                        progress = progress / result.data.size

                        binding.totalProgress.text = progress.toString();
                        binding.remaining.text = remaining.toString();

                        val programNames = result.data.map { it.title }
                        customAdapter = ProgramTitleAdapter(requireContext(), programNames)

                        binding.programs.adapter = customAdapter
                    }
                    is ApiResult.Error -> {
                        // Show error message
                        Util.toast(ToastType.ERROR, "Error: ${result.message}")
                    }
                }
            }
        }
    }

    /**
     * Must run after setupFlowCollectors and setupObservers have started collecting, so the
     * results of this fetch reach both collectors.
     */
    private fun loadPrograms() {
        val ptId = sessionManager.getPtId()
        // Without a stored ID, no fetch is requested and only an error toast is shown.
        if (ptId != null) {
            viewModel.getPatientPrograms(ptId)
        } else {
            Util.toast(ToastType.ERROR, "Patient not fount");
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The fragment can outlive its view, so the binding is released here to stop it from
        // holding onto destroyed views.
        _binding = null
    }
}
