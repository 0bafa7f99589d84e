/*
 * Hilt module installed in ViewModelComponent that wraps the repository in four single-purpose use
 * cases for ViewModels. These bindings exist only while a Hilt ViewModel is being built. The
 * repository they take is resolved from the parent singleton component.
 */
package com.fentarex.rehabease.di

import com.fentarex.rehabease.data.repository.PatientProgramRepository
import com.fentarex.rehabease.domain.usecase.GetPatientUseCase
import com.fentarex.rehabease.domain.usecase.GetProgramsUseCase
import com.fentarex.rehabease.domain.usecase.InsertPatientUseCase
import com.fentarex.rehabease.domain.usecase.InsertProgramsUseCase

import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.components.ViewModelComponent

@Module
@InstallIn(ViewModelComponent::class)
object UseCaseModule {

    /**
     * None of these providers is scoped, so every injection gets a fresh use case object whose
     * only state is the repository reference.
     */
    @Provides
    fun provideInsertPatientUseCase(repository: PatientProgramRepository): InsertPatientUseCase {
        return InsertPatientUseCase(repository)
    }

    @Provides
    fun provideGetPatientUseCase(repository: PatientProgramRepository): GetPatientUseCase {
        return GetPatientUseCase(repository)
    }

    @Provides
    fun provideInsertProgramsUseCase(repository: PatientProgramRepository): InsertProgramsUseCase {
        return InsertProgramsUseCase(repository)
    }

    @Provides
    fun provideGetProgramsUseCase(repository: PatientProgramRepository): GetProgramsUseCase {
        return GetProgramsUseCase(repository)
    }

}
