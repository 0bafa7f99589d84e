/*
 * Use case that, when called like a function with a patient, stores it and returns the row id Room
 * assigned.
 */
package com.fentarex.rehabease.domain.usecase

import com.fentarex.rehabease.data.repository.PatientProgramRepository
import com.fentarex.rehabease.models.Patient

class InsertPatientUseCase(
    private val repository: PatientProgramRepository
) {
    suspend operator fun invoke(patient: Patient):Long = repository.insertPatient(patient)
}
