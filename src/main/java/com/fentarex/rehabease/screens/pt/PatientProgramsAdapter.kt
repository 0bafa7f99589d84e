/*
 * Binds programs to the no-delete row layout, finding its name and detail views once per holder.
 * Diffing reuses ProgramDiffCallback, so rows are matched by programId.
 */
package com.fentarex.rehabease.screens.pt

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.fentarex.rehabease.R
import com.fentarex.rehabease.models.Program
import com.fentarex.rehabease.screens.dr.patient.ProgramDiffCallback

/**
 * Lists the patient's programs without a delete button; a row click hands its program on.
 */
class PatientProgramsAdapter(
    private val onItemClick: (Program) -> Unit
) : ListAdapter<Program, PatientProgramsAdapter.ProgramViewHolder>(ProgramDiffCallback()) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ProgramViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_program_no_delete, parent, false)
        return ProgramViewHolder(view)
    }

    override fun onBindViewHolder(holder: ProgramViewHolder, position: Int) {
        holder.bind(getItem(position))
    }

    inner class ProgramViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val name: TextView = itemView.findViewById(R.id.name)
        private val detail: TextView = itemView.findViewById(R.id.detail)

        fun bind(program: Program) {
            // The title goes into the view with id name.
            name.text = program.title
            detail.text = program.details
            // The click listener is reset on each bind so a recycled row hands on the program it
            // now shows.
            itemView.setOnClickListener { onItemClick(program) }
        }
    }
}
