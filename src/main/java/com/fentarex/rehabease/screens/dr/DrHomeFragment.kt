/*
 * Doctor home screen with tabbed pages from SectionsPagerAdapter, linked to a TabLayout. A header
 * shows the doctor id and name read from SessionManager. The edit button navigates to profile
 * editing. Logout calls the view model, opens LoginHostActivity and finishes the affinity's
 * activities, so this screen is not left behind.
 */
package com.fentarex.rehabease.screens.dr

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import androidx.viewpager.widget.ViewPager

import com.google.android.material.tabs.TabLayout
import com.fentarex.rehabease.R
import com.fentarex.rehabease.api.SessionManager
import com.fentarex.rehabease.databinding.FragmentDrHomeBinding
import com.fentarex.rehabease.screens.LoginHostActivity

import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class DrHomeFragment : Hilt_DrHomeFragment() {

    private var _binding: FragmentDrHomeBinding? = null
    private val binding get() = _binding!!
    private val viewModel : DoctorViewModel by viewModels()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentDrHomeBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // childFragmentManager nests the tab pages under this fragment rather than under the
        // activity.
        val sectionsPagerAdapter = SectionsPagerAdapter(requireActivity(), childFragmentManager)
        val viewPager: ViewPager = binding.viewPager
        viewPager.adapter = sectionsPagerAdapter
        val tabs: TabLayout = binding.tabs
        // setupWithViewPager builds one tab per adapter page and takes each tab's title from the
        // adapter's page title.
        tabs.setupWithViewPager(viewPager)

        // Only the first eight characters of the stored id are shown. If getDrId returns null, the
        // safe call yields null and the text reads "ID: null".
        binding.id.text = "ID: ${SessionManager(requireContext()).getDrId()?.substring(0,8)}"
        binding.name.text = SessionManager(requireContext()).getFullName()

        binding.edit.setOnClickListener {
            findNavController().navigate(R.id.dr_home_to_changeProfile)
        }

        binding.logout.setOnClickListener {
            viewModel.logout()
            startActivity(Intent(requireContext() , LoginHostActivity::class.java))
            // finishAffinity closes this activity and the ones below it with the same affinity, so
            // Back from the login screen cannot return here.
            requireActivity().finishAffinity()
        }

    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }
}
