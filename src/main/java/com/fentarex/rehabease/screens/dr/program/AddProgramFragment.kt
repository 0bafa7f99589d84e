/*
 * Validates three trimmed fields, builds a Program with the session's doctor id, and sends it
 * through DoctorViewModel.addProgram in a lifecycleScope coroutine. Only a Success whose state is
 * true pops back to the list; every other outcome keeps the form and shows a toast. The binding is
 * valid between onCreateView and onDestroyView.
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
import com.fentarex.rehabease.api.ApiResult
import com.fentarex.rehabease.api.SessionManager
import com.fentarex.rehabease.databinding.FragmentAddProgramBinding
import com.fentarex.rehabease.models.Program
import com.fentarex.rehabease.screens.dr.DoctorViewModel
import com.fentarex.rehabease.utils.ToastType
import com.fentarex.rehabease.utils.Util
import kotlinx.coroutines.launch

/**
 * Creates one of the doctor's own programs from title, details and affected part, then returns
 * to the list.
 */
class AddProgramFragment : Fragment() {

    private var _binding: FragmentAddProgramBinding? = null
    /**
     * Throws once onDestroyView has cleared the backing field.
     */
    private val binding get() = _binding!!

    private val viewModel: DoctorViewModel by viewModels()
    private lateinit var sessionManager: SessionManager

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentAddProgramBinding.inflate(inflater, container, false)
        // Needs the attached context, so it is made here, before the click handlers can use it.
        sessionManager = SessionManager(requireContext())
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.save.setOnClickListener { addProgram() }
        binding.cancel.setOnClickListener { findNavController().popBackStack() }
    }

    private fun addProgram() {
        val title = binding.title.text.toString().trim()
        val details = binding.detail.text.toString().trim()
        val affectedPart = binding.affectedPart.text.toString().trim()
        // Text of only spaces becomes empty after trim and fails this check.
        if (title.isEmpty() || details.isEmpty() || affectedPart.isEmpty()) {
            Util.toast(ToastType.ERROR, "Enter all fields!")
            return
        }
        // Only four fields are set: id and the four ints stay 0, programId null and frequency
        // empty. getDrId()!! throws if the session holds no doctor id.
        val program = Program(
            title = title,
            details = details,
            affectedPart = affectedPart,
            drId = sessionManager.getDrId()!!
        )
        lifecycleScope.launch {
            when (val result = viewModel.addProgram(program)) {
                is ApiResult.Success -> {
                    // A Success result can still carry state false with the server's message.
                    if (result.data.state) {
                        Util.toast(ToastType.SUCCESS, "Program added successfully")
                        findNavController().popBackStack()
                    } else {
                        Util.toast(ToastType.ERROR, result.data.message)
                    }
                }
                is ApiResult.Error -> Util.toast(ToastType.ERROR, result.message)
                // Loading holds no data, so nothing happens for it.
                ApiResult.Loading -> {}
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing it lets the view be collected while the fragment may live on in the back stack.
        _binding = null
    }
}
