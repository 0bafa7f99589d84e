/*
 * A ListAdapter that diffs each submitted patient list on a background thread and rebinds only
 * rows whose patient changed; each row shows the full name.
 */
package com.fentarex.rehabease.screens.dr.patient

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.fentarex.rehabease.databinding.ItemPatientBinding
import com.fentarex.rehabease.models.Patient

/**
 * Lists the doctor's patients; a row click opens the patient, its delete button asks to delete.
 */
class PatientsAdapter(
    private val onItemClick: (Patient) -> Unit,
    private val onDeleteClick: (Patient) -> Unit
) : ListAdapter<Patient, PatientsAdapter.PatientViewHolder>(PatientDiffCallback()) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PatientViewHolder {
        val binding = ItemPatientBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return PatientViewHolder(binding)
    }

    override fun onBindViewHolder(holder: PatientViewHolder, position: Int) {
        holder.bind(getItem(position))
    }

    inner class PatientViewHolder(private val binding: ItemPatientBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bind(patient: Patient) {
            binding.name.text = patient.fullName
            // Listeners are set on every bind so a recycled row never reports the patient it
            // showed before.
            binding.root.setOnClickListener { onItemClick(patient) }
            binding.delete.setOnClickListener { onDeleteClick(patient) }
        }
    }

    private class PatientDiffCallback : DiffUtil.ItemCallback<Patient>() {
        /**
         * Rows match by patientId, so an edited patient keeps its row and is only rebound.
         */
        override fun areItemsTheSame(oldItem: Patient, newItem: Patient): Boolean =
            oldItem.patientId == newItem.patientId

        /**
         * Data class equality compares all four fields, including condition, which the row does
         * not show.
         */
        override fun areContentsTheSame(oldItem: Patient, newItem: Patient): Boolean =
            oldItem == newItem
    }
}
