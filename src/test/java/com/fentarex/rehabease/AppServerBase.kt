package com.fentarex.rehabease

import android.app.Application
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.fentarex.rehabease.api.ApiService
import com.fentarex.rehabease.api.DoctorPatientsRequest
import com.fentarex.rehabease.api.DoctorSetRequest
import com.fentarex.rehabease.api.PatientSetRequest
import com.fentarex.rehabease.screens.dr.DoctorViewModel
import java.time.Duration
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Before
import org.robolectric.Shadows.shadowOf
import stubs.api.ApiServer

/** Starts the API server replacement for each test and points the app at it. */
abstract class AppServerBase {
    private val server = ApiServer(0)
    val app: Application get() = ApplicationProvider.getApplicationContext()

    /** The app's own client; it carries the token saved at login. */
    val api: ApiService get() = ApiService.create(app)

    @Before
    fun startServer() {
        // Each test has a new Application, but AndroidViewModelFactory keeps the first one it was
        // given (view models without a SavedStateHandle are made by it): forget it, as a new
        // process would.
        ViewModelProvider.AndroidViewModelFactory::class.java.getDeclaredField("sInstance")
            .apply { isAccessible = true }.set(null, null)
        System.setProperty("rehabease.api.url", "http://127.0.0.1:${server.start()}/")
    }

    @After
    fun stopServer() {
        server.stop()
        System.clearProperty("rehabease.api.url")
    }

    fun newDoctor(username: String = "ann"): String =
        runBlocking { api.setDoctor(DoctorSetRequest("Ann", "Lee", username, PASSWORD)).id }

    fun newPatient(doctorId: String, username: String, first: String): String = runBlocking {
        api.setPatient(PatientSetRequest(first, "Doe", username, PASSWORD, doctorId, "Knee"))
        api.getDoctorPatients(DoctorPatientsRequest(doctorId))
            .getPatients().first { it.firstName == first }.patientId
    }

    /** Logs in through DoctorViewModel, as the doctor's login screen does; returns the id. */
    fun loginDoctor(): String {
        val doctorId = newDoctor()
        val viewModel = DoctorViewModel(app)
        viewModel.login("ann", PASSWORD)
        waitFor { viewModel.loginSuccess.value }
        return doctorId
    }

    /** Runs the main looper until the condition holds: the server answers on OkHttp's threads. */
    fun waitFor(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "condition not met in time" }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(10)
        }
    }

    /** The texts of the toasts shown so far, oldest first. */
    fun toasts(): List<String?> =
        shadowOf(app).shownToasts.map { it.view?.findViewById<TextView>(android.R.id.message)?.text?.toString() }

    fun lastToast(): String? = toasts().lastOrNull()

    /** The text of view [id] in each shown row. */
    fun rows(list: RecyclerView, id: Int): List<String> {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        return (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(id).text.toString() }
    }

    fun View.click() {
        performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    companion object {
        const val PASSWORD = "secret12"
    }
}
