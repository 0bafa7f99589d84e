/*
 * Passes patient and program reads and writes straight to the two Room DAOs, with no caching or
 * mapping in between. Each method is suspend because the DAO call it wraps is suspend, and the
 * insert methods return the row id Room assigns.
 */
package com.fentarex.rehabease.data.repository

import com.fentarex.rehabease.data.local.dao.PatientDao
import com.fentarex.rehabease.data.local.dao.ProgramDao
import com.fentarex.rehabease.models.Patient
import com.fentarex.rehabease.models.Program

class PatientProgramRepository(
    private val patientDao: PatientDao,
    private val programDao: ProgramDao
) {

    suspend fun insertPatient(patient: Patient):Long{
        return patientDao.insertPatient(patient)
    }

    suspend fun getPatient(): Patient?{
        return patientDao.getPatient()
    }

    suspend fun insertPrograms(program: Program):Long{
        return programDao.insertProgram(program)
    }

    suspend fun getPrograms(): List<Program>{
        return programDao.getAllPrograms()
    }
}
