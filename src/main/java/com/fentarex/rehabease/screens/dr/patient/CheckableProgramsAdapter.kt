/*
 * Shows programs in a list where each row can be ticked, and keeps the IDs of ticked programs in
 * selectedItems so that choices survive row recycling and list updates. Each bind restores the
 * checkbox from that set and rewires the listeners; getSelectedPrograms maps the IDs back to the
 * programs in the current list.
 */
package com.fentarex.rehabease.screens.dr.patient

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.fentarex.rehabease.databinding.CheckableItemProgramBinding
import com.fentarex.rehabease.models.Program

class CheckableProgramsAdapter(
    private val onItemClick: (Program) -> Unit,
    private val onDeleteClick: (Program) -> Unit
) : ListAdapter<Program, CheckableProgramsAdapter.ProgramViewHolder>(ProgramDiffCallback()) {

    /**
     * Keyed by programId rather than position, so a selection stays with its program when rows
     * move or are reused.
     */
    private val selectedItems = mutableSetOf<String>()  // Maintain a set of selected item IDs

    fun getSelectedPrograms(): List<Program> {
        // The result follows currentList order; IDs whose program has left the list are ignored
        // but stay in the set.
        return currentList.filter { it.programId in selectedItems }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ProgramViewHolder {
        val binding = CheckableItemProgramBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return ProgramViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ProgramViewHolder, position: Int) {
        val item = getItem(position)
        holder.bind(item)
    }

    /**
     * Declared inner so that bind can reach selectedItems and onItemClick.
     */
    inner class ProgramViewHolder(private val binding: CheckableItemProgramBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bind(program: Program) {
            binding.name.text=program.title
            binding.detail.text=program.details
            binding.affectedPart.text=program.affectedPart

            // Reset checkbox listener to avoid duplicate triggers
            binding.checkBox.setOnCheckedChangeListener(null)
            // The old listener was removed first; otherwise setting isChecked on a reused holder
            // would fire the previous program's listener and change that program's selection.
            binding.checkBox.isChecked = selectedItems.contains(program.programId)

            // Handle item click
            binding.root.setOnClickListener {

                    onItemClick(program)

            }

            // Handle checkbox state change
            binding.checkBox.setOnCheckedChangeListener { _, isChecked ->
                if (isChecked) {
                    selectedItems.add(program.programId!!)
                } else {
                    selectedItems.remove(program.programId)
                }
            }
        }
    }


}
