package com.fentarex.rehabease.screens.dr.patient

import androidx.recyclerview.widget.DiffUtil
import com.fentarex.rehabease.models.Program

/**
 * Rows are the same program when the server's programId matches.
 */
class ProgramDiffCallback : DiffUtil.ItemCallback<Program>() {
    override fun areItemsTheSame(oldItem: Program, newItem: Program): Boolean =
        oldItem.programId == newItem.programId

    override fun areContentsTheSame(oldItem: Program, newItem: Program): Boolean =
        oldItem == newItem
}
