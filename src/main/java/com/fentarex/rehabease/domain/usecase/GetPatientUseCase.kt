/*
 * Use case that, when called like a function, reads the stored patient through the repository and
 * returns it, or null when none is stored.
 */
package com.fentarex.rehabease.domain.usecase

import com.fentarex.rehabease.data.repository.PatientProgramRepository
import com.fentarex.rehabease.models.Patient

class GetPatientUseCase(
    private val repository: PatientProgramRepository
) {

    suspend operator fun invoke():Patient? = repository.getPatient()
}
