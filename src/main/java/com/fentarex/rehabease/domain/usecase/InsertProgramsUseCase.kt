/*
 * Use case that, when called like a function with a program, stores that single program and
 * returns its new row id.
 */
package com.fentarex.rehabease.domain.usecase

import com.fentarex.rehabease.data.repository.PatientProgramRepository
import com.fentarex.rehabease.models.Program

class InsertProgramsUseCase(private val repository: PatientProgramRepository) {

    suspend operator fun invoke(program: Program):Long = repository.insertPrograms(program)

}
