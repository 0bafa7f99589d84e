/*
 * Checks how ApiRepository turns server replies into ApiResult values, against a new server for
 * each test whose URL goes through the rehabease.api.url property. One test logs in first so later
 * calls carry a token; the other calls with no login at all.
 */
package com.fentarex.rehabease.api

import androidx.test.core.app.ApplicationProvider
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.api.ApiServer

@RunWith(RobolectricTestRunner::class)
class ApiRepositoryTest {
    private val server = ApiServer(0)

    @Before
    fun setUp() {
        System.setProperty("rehabease.api.url", "http://127.0.0.1:${server.start()}/")
    }

    @After
    fun tearDown() {
        server.stop()
        System.clearProperty("rehabease.api.url")
    }

    @Test
    fun stateFalseReplyBecomesErrorWithServerMessage() = runBlocking {
        val context = ApplicationProvider.getApplicationContext<android.app.Application>()
        // Registers the doctor directly through ApiService, so the login below has an account to
        // match.
        ApiService.create(context).setDoctor(DoctorSetRequest("Ann", "Lee", "ann", "secret12"))
        val repository = ApiRepository(context)
        assertTrue((repository.login("ann", "secret12", "doctor") as ApiResult.Success).data.state)

        // With the token from login the calls reach the server; a refused reply becomes an Error
        // that carries the server's own message.
        assertEquals(ApiResult.Error("Unknown id"), repository.getDoctorPatients("no-such-doctor"))
        assertEquals(ApiResult.Error("Unknown id"), repository.getPatientPrograms("no-such-patient"))
    }

    @Test
    fun callWithoutLoginTokenBecomesHttpError() = runBlocking {
        // No login ran in this test, so no token is sent and the server answers with status 401.
        val result = ApiRepository(ApplicationProvider.getApplicationContext()).getDoctorPrograms("any")

        assertTrue(result is ApiResult.Error && result.message.startsWith("HTTP error 401"))
    }
}
