/*
 * Writes a patient and two programs through the same provider functions the Hilt modules use, over
 * the app's real Room database, then reads them back through the use cases. Room gives each
 * program its id on insert, so the expected values are copies with the returned ids, because the
 * literals leave id at its default. The database is closed at the end of the test.
 */
package com.fentarex.rehabease.data

import androidx.test.core.app.ApplicationProvider
import com.fentarex.rehabease.di.DatabaseModule
import com.fentarex.rehabease.di.RepositoryModule
import com.fentarex.rehabease.di.UseCaseModule
import com.fentarex.rehabease.models.Patient
import com.fentarex.rehabease.models.Program
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PatientProgramRepositoryTest {

    @Test
    fun patientAndProgramsRoundTripThroughRoom() = runBlocking {
        // On the main thread, as a view model's coroutine calls them.
        // Wired as the Hilt modules wire them, over the app's "app_database".
        val db = DatabaseModule.provideAppDatabase(ApplicationProvider.getApplicationContext())
        val repository = RepositoryModule.providePatientProgramRepository(
            DatabaseModule.providePatientDao(db), DatabaseModule.provideProgramDao(db)
        )
        val patient = Patient(patientId = "p-1", firstName = "Sam", lastName = "Fox", condition = "Knee")
        // The two programs set different optional fields, so both the given and the defaulted
        // values must survive the round trip.
        val knee = Program(programId = "g-1", title = "Knee", details = "Bend", remainingDays = 4, drId = "d-1")
        val hip = Program(programId = "g-2", title = "Hip", duration = 20, progress = 50, drId = "d-1")

        UseCaseModule.provideInsertPatientUseCase(repository)(patient)
        // The insert use case returns the new row id as a number, which the test converts to the
        // model's Int id.
        val kneeId = UseCaseModule.provideInsertProgramsUseCase(repository)(knee)
        val hipId = UseCaseModule.provideInsertProgramsUseCase(repository)(hip)

        assertEquals(patient, UseCaseModule.provideGetPatientUseCase(repository)())
        // Sorting by id makes the check pass whatever order the DAO returns the rows in.
        assertEquals(
            listOf(knee.copy(id = kneeId.toInt()), hip.copy(id = hipId.toInt())),
            UseCaseModule.provideGetProgramsUseCase(repository)().sortedBy { it.id }
        )
        db.close()
    }
}
