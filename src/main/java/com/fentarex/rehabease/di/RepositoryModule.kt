/*
 * Hilt module in the singleton component that builds PatientProgramRepository from the PatientDao
 * and ProgramDao that DatabaseModule provides.
 */
package com.fentarex.rehabease.di

import com.fentarex.rehabease.data.local.dao.PatientDao
import com.fentarex.rehabease.data.local.dao.ProgramDao
import com.fentarex.rehabease.data.repository.PatientProgramRepository

import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

@Module
@InstallIn(SingletonComponent::class)
object RepositoryModule {

    /**
     * Not scoped, so each injection gets a new repository object, though every one wraps DAOs of
     * the same database.
     */
    @Provides
    fun providePatientProgramRepository(patientDao: PatientDao,
                                        programDao: ProgramDao
                                        ): PatientProgramRepository {
        return PatientProgramRepository(patientDao, programDao)
    }


}
