/*
 * Use case that, when called like a function, returns every stored program; an empty table gives
 * an empty list.
 */
package com.fentarex.rehabease.domain.usecase

import com.fentarex.rehabease.data.repository.PatientProgramRepository
import com.fentarex.rehabease.models.Program

class GetProgramsUseCase(private val repository: PatientProgramRepository) {

    suspend operator fun invoke(): List<Program> = repository.getPrograms()
}
