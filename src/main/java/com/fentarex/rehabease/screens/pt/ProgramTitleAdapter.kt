package com.fentarex.rehabease.screens.pt

import android.content.Context
import android.widget.ArrayAdapter
import com.fentarex.rehabease.R

/**
 * One row per program title in the home screen's list.
 */
class ProgramTitleAdapter(context: Context, titles: List<String>) :
    ArrayAdapter<String>(context, R.layout.item_program_title, R.id.tvProgramTitle, titles)
