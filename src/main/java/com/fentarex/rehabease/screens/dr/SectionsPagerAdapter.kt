package com.fentarex.rehabease.screens.dr

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.fentarex.rehabease.screens.dr.patient.PatientsFragment
import com.fentarex.rehabease.screens.dr.program.ProgramsFragment

private val TAB_TITLES = arrayOf("Patients", "Programs")

/**
 * The doctor's two tabs. Given DrHomeFragment's childFragmentManager, the tab fragments are nested
 * in it, so their findNavController() reaches the doctor's graph.
 */
class SectionsPagerAdapter(context: Context, fm: FragmentManager) :
    FragmentPagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    override fun getItem(position: Int): Fragment =
        if (position == 0) PatientsFragment() else ProgramsFragment()

    override fun getPageTitle(position: Int): CharSequence = TAB_TITLES[position]

    override fun getCount(): Int = TAB_TITLES.size
}
