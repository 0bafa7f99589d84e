/*
 * Shows programs through a ListAdapter that reuses ProgramDiffCallback, so rows are matched by
 * programId; programs whose programId is null all count as the same item.
 */
package com.fentarex.rehabease.screens.dr.program

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.fentarex.rehabease.databinding.ItemProgramBinding
import com.fentarex.rehabease.models.Program
import com.fentarex.rehabease.screens.dr.patient.ProgramDiffCallback

/**
 * Lists programs with title and details; the delete button hands the program to onDeleteClick.
 */
class ProgramsAdapter(
    private val onDeleteClick: (Program) -> Unit
) : ListAdapter<Program, ProgramsAdapter.ProgramViewHolder>(ProgramDiffCallback()) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ProgramViewHolder {
        val binding = ItemProgramBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ProgramViewHolder(binding)
    }

    /**
     * The holder comes from onCreateViewHolder and may have shown another program before; bind
     * overwrites every field it sets.
     */
    override fun onBindViewHolder(holder: ProgramViewHolder, position: Int) {
        holder.bind(getItem(position))
    }

    inner class ProgramViewHolder(private val binding: ItemProgramBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bind(program: Program) {
            binding.title.text = program.title
            binding.detail.text = program.details
            // The listener is replaced on each bind, so a recycled row passes the program it now
            // shows.
            binding.delete.setOnClickListener { onDeleteClick(program) }
        }
    }
}
