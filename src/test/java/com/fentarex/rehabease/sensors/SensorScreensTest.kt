package com.fentarex.rehabease.sensors

import android.Manifest
import android.app.Application
import android.bluetooth.BluetoothManager
import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.fentarex.rehabease.R
import com.fentarex.rehabease.api.ApiService
import com.fentarex.rehabease.api.DoctorSetRequest
import com.fentarex.rehabease.api.LoginRequest
import com.fentarex.rehabease.api.PatientProgramsRequest
import com.fentarex.rehabease.api.PatientSetRequest
import com.fentarex.rehabease.api.ProgramAttachRequest
import com.fentarex.rehabease.api.SessionManager
import com.fentarex.rehabease.models.Program
import com.fentarex.rehabease.screens.pt.PatientHostActivity
import com.fentarex.rehabease.utils.CustomProgressBar
import com.fentarex.rehabease.utils.NumberStorage
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowToast
import stubs.api.ApiServer
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class SensorScreensTest {
    private val app: Application = ApplicationProvider.getApplicationContext()
    private val storage by lazy { NumberStorage(app) }
    private lateinit var server: ApiServer
    private lateinit var api: ApiService
    private lateinit var patientId: String
    private lateinit var host: ActivityController<PatientHostActivity>

    @Before
    fun setUp() {
        server = ApiServer(0)
        System.setProperty("rehabease.api.url", "http://127.0.0.1:${server.start()}/")
        api = ApiService.create(app)
        runBlocking {
            val drId = api.setDoctor(DoctorSetRequest("Dana", "Reed", "dreed", "password1")).id
            api.login(LoginRequest("dreed", "password1", "doctor"))
            api.setPatient(PatientSetRequest("Pat", "Lee", "plee", "password1", drId))
            patientId = api.login(LoginRequest("plee", "password1", "patient")).patientid!!
            val program = api.setProgram(Program(title = "Elbow flexion", duration = 10, remainingDays = 5, drId = drId)).getProgram()!!
            api.attachProgram(ProgramAttachRequest(program.programId!!, patientId))
        }
        SessionManager(app).saveUserSession("", patientId, "patient", "plee", "Pat", "Lee")
        // The fragments' Bluetooth checks pass as on a phone with Bluetooth on and permission given.
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT)
        shadowOf(app.getSystemService(BluetoothManager::class.java).adapter).setEnabled(true)
        host = Robolectric.buildActivity(PatientHostActivity::class.java).setup()
    }

    @After
    fun tearDown() {
        host.pause().stop().destroy()
        server.stop()
        System.clearProperty("rehabease.api.url")
    }

    private fun <T : View> view(id: Int): T = host.get().findViewById(id)

    private fun idle(ms: Long = 10) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    private fun click(id: Int) {
        view<View>(id).performClick()
        idle()
    }

    /** The sensors stream in real time: waits up to 15 s, running the main thread meanwhile. */
    private fun waitUntil(what: String, condition: () -> Boolean) {
        repeat(1500) {
            if (condition()) return
            Thread.sleep(10)
            idle()
        }
        throw AssertionError("Timed out waiting for $what")
    }

    private fun angleShown() = Regex("-?\\d+\\.\\d+").find(view<TextView>(R.id.imuResult).text)?.value?.toFloat()

    private fun openWorkoutAndScan() {
        click(R.id.navigation_programs)
        val list = view<RecyclerView>(R.id.programs)
        waitUntil("the patient's program") { list.findViewHolderForAdapterPosition(0) != null }
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        idle()
        click(R.id.scan)
        waitUntil("both sensors found") { view<View>(R.id.start).visibility == View.VISIBLE }
    }

    @Test
    fun calibrationSavesTheImuPointsAndTheFatigueRange() {
        click(R.id.navigation_settings)
        click(R.id.scan)
        waitUntil("both sensors found") { view<View>(R.id.scan).visibility == View.INVISIBLE }

        click(R.id.imu)
        waitUntil("the arm down") { angleShown()?.let { it in 0f..3f } == true }
        click(R.id.x0)
        waitUntil("the arm up") { view<Button>(R.id.x90).isEnabled && angleShown()!! > 87f }
        click(R.id.x90)
        waitUntil("the IMU calibrated") { view<View>(R.id.doneImu).visibility == View.VISIBLE }
        assertEquals(0f, storage.readFloat(NumberStorage.CALIBRATION_X0), 5f)
        assertEquals(90f, storage.readFloat(NumberStorage.CALIBRATION_X90), 5f)
        click(R.id.doneImu)

        click(R.id.emg)
        waitUntil("the EMG panel") { view<View>(R.id.start).isShown }
        click(R.id.start)
        // One whole swing of the arm, in which the muscle goes from resting to lifting.
        repeat(450) { Thread.sleep(10); idle() }
        click(R.id.doneEmg)
        assertTrue(storage.readFloat(NumberStorage.CALIBRATION_MIN_FATIGUE) in 20f..35f)
        assertTrue(storage.readFloat(NumberStorage.CALIBRATION_MAX_FATIGUE) in 80f..95f)
    }

    @Test
    fun aWorkoutWithoutEmgCalibrationDoesNotStart() {
        openWorkoutAndScan()
        click(R.id.start)

        val toast = ShadowToast.getLatestToast().view!!.findViewById<TextView>(android.R.id.message)
        assertEquals("Before starting your workouts, calibrate the sensors in the settings section.", toast.text.toString())
        assertEquals(View.GONE, view<View>(R.id.stop).visibility)
    }

    @Test
    fun aCalibratedWorkoutShowsTheArmAndMuscleAndStopMarksADayDone() {
        storage.saveFloat(NumberStorage.CALIBRATION_X0, 0f)
        storage.saveFloat(NumberStorage.CALIBRATION_X90, 90f)
        storage.saveFloat(NumberStorage.CALIBRATION_MIN_FATIGUE, 25f)
        storage.saveFloat(NumberStorage.CALIBRATION_MAX_FATIGUE, 90f)
        openWorkoutAndScan()
        click(R.id.start)

        val rom = view<CustomProgressBar>(R.id.romProgress)
        val muscle = view<CustomProgressBar>(R.id.muscleProgress)
        val message = view<TextView>(R.id.messageTextView)
        val romsSeen = mutableSetOf<Int>()
        val musclesSeen = mutableSetOf<Int>()
        waitUntil("a repetition and fatigue feedback") {
            romsSeen += rom.progress.toInt()
            musclesSeen += muscle.progress.toInt()
            view<CustomProgressBar>(R.id.countProgress).progress == 1f && message.isShown
        }
        assertTrue(romsSeen.size > 10 && romsSeen.max() > 40)
        assertTrue(musclesSeen.size > 5)
        assertEquals(31f, view<CustomProgressBar>(R.id.tmpProgress).progress, 0.5f)
        assertTrue(message.text.startsWith("•") || message.text.startsWith("-"))

        click(R.id.stop)
        waitUntil("the day saved on the server") {
            runBlocking { api.getPatientPrograms(PatientProgramsRequest(patientId)).getPrograms().single().remainingDays } == 4
        }
        assertTrue(view<View>(R.id.programs).isShown)
    }
}
