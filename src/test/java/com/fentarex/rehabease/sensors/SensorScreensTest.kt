/*
 * Robolectric tests of the calibration and workout screens, run through the app's Bluetooth path
 * with the sensors its scan finds. setUp creates a doctor and a patient plee with one five-day
 * Elbow flexion program, logs in on the server and saves the session directly. It then grants the
 * Bluetooth permissions, enables the adapter and builds PatientHostActivity. closeHost takes the
 * activity through pause, stop and destroy after each test. The calibration points and fatigue
 * range live in NumberStorage: the calibration test fills them, and the workout tests either
 * preset them or leave them empty.
 */
package com.fentarex.rehabease.sensors

import android.Manifest
import android.bluetooth.BluetoothManager
import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.fentarex.rehabease.AppServerBase
import com.fentarex.rehabease.R
import com.fentarex.rehabease.api.LoginRequest
import com.fentarex.rehabease.api.PatientProgramsRequest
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
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class SensorScreensTest : AppServerBase() {
    /**
     * Lazy, so app is read only when a test first uses the storage, not while the test class is
     * being constructed.
     */
    private val storage by lazy { NumberStorage(app) }
    private lateinit var patientId: String
    private lateinit var host: ActivityController<PatientHostActivity>

    @Before
    fun setUp() {
        val doctorId = loginDoctor()
        patientId = newPatient(doctorId, "plee", "Pat")
        runBlocking {
            val program = api.setProgram(Program(title = "Elbow flexion", duration = 10, remainingDays = 5, drId = doctorId)).getProgram()!!
            api.attachProgram(ProgramAttachRequest(program.programId!!, patientId))
            api.login(LoginRequest("plee", PASSWORD, "patient"))
        }
        // The session is saved straight through SessionManager rather than through a login screen.
        SessionManager(app).saveUserSession("", patientId, "patient", "plee", "Pat", "Doe")
        // Bluetooth is on and its permissions granted, as on the patient's phone.
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT)
        shadowOf(app.getSystemService(BluetoothManager::class.java)!!.adapter).setEnabled(true)
        // setup() takes the activity through create, start and resume, so the bottom navigation
        // can be clicked at once.
        host = Robolectric.buildActivity(PatientHostActivity::class.java).setup()
    }

    @After
    fun closeHost() {
        host.pause().stop().destroy()
    }

    /**
     * The !! makes a missing view fail at the lookup rather than at first use.
     */
    private fun <T : View> view(id: Int): T = host.get().findViewById<T>(id)!!

    /** Runs the main thread for [ms] of real time, while the sensors stream. */
    private fun run(ms: Int) = repeat(ms / 10) {
        // The sleep lets real-time timers produce data, and idleFor then runs the main-looper
        // tasks due within those 10 ms. For example, run(4500) makes 450 such rounds.
        Thread.sleep(10)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
    }

    /**
     * Returns the first signed decimal number in imuResult's text as a Float, or null when there
     * is none.
     */
    private fun angleShown() = Regex("-?\\d+\\.\\d+").find(view<TextView>(R.id.imuResult).text)?.value?.toFloat()

    private fun scan() {
        view<View>(R.id.scan).click()
        // A scan counts as finished once its progress indicator turns INVISIBLE.
        waitFor { view<View>(R.id.progressScan).visibility == View.INVISIBLE }
    }

    private fun openWorkoutAndScan() {
        view<View>(R.id.navigation_programs).click()
        val list = view<RecyclerView>(R.id.programs)
        // The program list fills asynchronously from the server, so the first row's view holder
        // exists only after that.
        waitFor { list.findViewHolderForAdapterPosition(0) != null }
        list.findViewHolderForAdapterPosition(0)!!.itemView.click()
        scan()
        // The start button must be visible once the scan is over.
        assertEquals(View.VISIBLE, view<View>(R.id.start).visibility)
    }

    @Test
    fun calibrationSavesTheImuPointsAndTheFatigueRange() {
        view<View>(R.id.navigation_settings).click()
        scan()

        view<View>(R.id.imu).click()
        // Each calibration point is pressed only when the live angle is near it: 0 to 3 degrees
        // for x0, and above 87 for x90, which must also be enabled.
        waitFor { angleShown()?.let { it in 0f..3f } == true }
        view<View>(R.id.x0).click()
        waitFor { view<Button>(R.id.x90).isEnabled && angleShown()!! > 87f }
        view<View>(R.id.x90).click()
        waitFor { view<View>(R.id.doneImu).visibility == View.VISIBLE }
        // The saved points may each be within 5 degrees of 0 and 90.
        assertEquals(0f, storage.readFloat(NumberStorage.CALIBRATION_X0), 5f)
        assertEquals(90f, storage.readFloat(NumberStorage.CALIBRATION_X90), 5f)
        view<View>(R.id.doneImu).click()

        view<View>(R.id.emg).click()
        waitFor { view<View>(R.id.start).isShown }
        view<View>(R.id.start).click()
        // One whole swing of the arm: the muscle goes from resting to lifting and back.
        run(4500)
        // The fatigue range saved from the swing is expected to have a low end of 20 to 35 and a
        // high end of 80 to 95.
        view<View>(R.id.doneEmg).click()
        assertTrue(storage.readFloat(NumberStorage.CALIBRATION_MIN_FATIGUE) in 20f..35f)
        assertTrue(storage.readFloat(NumberStorage.CALIBRATION_MAX_FATIGUE) in 80f..95f)
    }

    @Test
    fun aWorkoutWithoutEmgCalibrationDoesNotStart() {
        openWorkoutAndScan()
        // With no calibration stored, start must show the calibration toast and leave the stop
        // button hidden.
        view<View>(R.id.start).click()

        assertEquals("Before starting your workouts, calibrate the sensors in the settings section.", lastToast())
        assertEquals(View.GONE, view<View>(R.id.stop).visibility)
    }

    @Test
    fun aCalibratedWorkoutShowsTheArmAndMuscleAndStopMarksADayDone() {
        // Presets all four calibration values, so the workout can start without going through the
        // calibration screen.
        storage.saveFloat(NumberStorage.CALIBRATION_X0, 0f)
        storage.saveFloat(NumberStorage.CALIBRATION_X90, 90f)
        storage.saveFloat(NumberStorage.CALIBRATION_MIN_FATIGUE, 25f)
        storage.saveFloat(NumberStorage.CALIBRATION_MAX_FATIGUE, 90f)
        openWorkoutAndScan()
        view<View>(R.id.start).click()

        val rom = view<CustomProgressBar>(R.id.romProgress)
        val muscle = view<CustomProgressBar>(R.id.muscleProgress)
        val message = view<TextView>(R.id.messageTextView)
        val romsSeen = mutableSetOf<Int>()
        val musclesSeen = mutableSetOf<Int>()
        // Records every range-of-motion and muscle level seen while waiting for at least one
        // counted repetition and a shown message. The set sizes then prove the bars moved rather
        // than held one value.
        waitFor {
            romsSeen += rom.progress.toInt()
            musclesSeen += muscle.progress.toInt()
            view<CustomProgressBar>(R.id.countProgress).progress >= 1f && message.isShown
        }
        assertTrue(romsSeen.size > 10 && romsSeen.max() > 40)
        assertTrue(musclesSeen.size > 5)
        // The temperature bar must read 31, within 0.5.
        assertEquals(31f, view<CustomProgressBar>(R.id.tmpProgress).progress, 0.5f)
        assertTrue(message.text.startsWith("•") || message.text.startsWith("-"))
        // A later scan stops without taking the sensors' links with it.
        scan()
        romsSeen.clear()
        // The range-of-motion bar must keep taking new values after the second scan.
        waitFor { romsSeen += rom.progress.toInt(); romsSeen.size > 10 }

        // Stop must take one day off the program on the server, so 5 remaining becomes 4, which is
        // polled until it appears. The program list is then shown again.
        view<View>(R.id.stop).click()
        waitFor {
            runBlocking { api.getPatientPrograms(PatientProgramsRequest(patientId)).getPrograms().single().remainingDays } == 4
        }
        assertTrue(view<View>(R.id.programs).isShown)
    }
}
