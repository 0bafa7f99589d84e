/*
 * Robolectric tests of the patient's screens, run against the server reached through the api and
 * helpers from AppServerBase. openPatientHost creates a doctor and a patient called bob, attaches
 * the given programs and logs in through PatientViewModel. Only after that does it build
 * PatientHostActivity, so the screens open on a logged-in patient. shown() returns the fragment
 * that the navigation host currently displays, and onScreen looks views up inside that fragment,
 * so a lookup made after navigating finds the new screen's views. Each test clicks, then uses
 * waitFor to wait for results from the server or the file system before it asserts.
 */
package com.fentarex.rehabease.screens.pt

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.ListView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import com.fentarex.rehabease.AppServerBase
import com.fentarex.rehabease.R
import com.fentarex.rehabease.api.PatientInfoRequest
import com.fentarex.rehabease.api.ProgramAttachRequest
import com.fentarex.rehabease.api.SessionManager
import com.fentarex.rehabease.api.UserInfo
import com.fentarex.rehabease.models.Program
import com.fentarex.rehabease.sensors.CalibrationFragment
import com.fentarex.rehabease.sensors.WorkoutFragment
import com.google.gson.Gson
import java.io.File
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Logs patient "bob" in through PatientViewModel with [programs] attached; opens the patient's host. */
fun AppServerBase.openPatientHost(vararg programs: Program): PatientHostActivity {
    // The returned id is the patient that each program below is attached to.
    val patientId = newPatient(loginDoctor(), "bob", "Bob")
    runBlocking {
        // Each program is saved first, and the id read from the saved reply is the one attached.
        // The !! turns a reply without a program or id into an immediate failure rather than a
        // later, confusing assertion.
        programs.forEach { api.attachProgram(ProgramAttachRequest(api.setProgram(it).getProgram()!!.programId!!, patientId)) }
    }
    val viewModel = PatientViewModel(app)
    viewModel.login("bob", AppServerBase.PASSWORD)
    // The host is built only once loginSuccess turns true, so the activity opens on a logged-in
    // patient.
    waitFor { viewModel.loginSuccess.value }
    return Robolectric.buildActivity(PatientHostActivity::class.java).setup().get()
}

/** The screen the bottom navigation's host shows. */
fun PatientHostActivity.shown(): Fragment =
    (supportFragmentManager.findFragmentById(R.id.nav_host_fragment_activity_patient_dashboard) as NavHostFragment)
        .childFragmentManager.primaryNavigationFragment!!

/**
 * Looks only inside the currently shown screen. Views in the activity's own layout, such as the
 * bottom navigation items, are found with host.findViewById instead.
 */
fun <T : View> PatientHostActivity.onScreen(id: Int): T = shown().requireView().findViewById(id)

/**
 * AppServerBase supplies app, api, loginDoctor, newPatient, waitFor, rows and lastToast.
 */
@RunWith(RobolectricTestRunner::class)
class PatientScreensTest : AppServerBase() {

    @Test
    fun bottomNavigationOpensEachScreen() {
        val host = openPatientHost()
        // Home is the screen shown right after the host is set up.
        assertTrue(host.shown() is PatientHomeFragment)

        val screens = listOf(
            R.id.navigation_programs to ProgramsFragment::class.java,
            R.id.navigation_ai to ChatFragment::class.java,
            R.id.navigation_settings to CalibrationFragment::class.java,
        )
        // Clicking each bottom navigation item must show exactly that fragment class. Comparing
        // javaClass with assertEquals rejects subclasses, unlike the is check above.
        for ((item, screen) in screens) {
            host.findViewById<View>(item).click()
            assertEquals(screen, host.shown().javaClass)
        }
    }

    @Test
    fun homeShowsCountsComputedFromServerPrograms() {
        val host = openPatientHost(
            Program(title = "Knee", remainingDays = 4, progress = 50),
            Program(title = "Hip", remainingDays = 9, progress = 75),
        )
        val remaining = host.onScreen<TextView>(R.id.remaining)
        // The fields are filled asynchronously, so the test waits for remaining to have text
        // before it reads the rest.
        waitFor { remaining.text.isNotEmpty() }

        val patientId = SessionManager(app).getPtId()!!
        val shown = listOf(R.id.id, R.id.name, R.id.active, R.id.totalProgress, R.id.remaining)
            .map { host.onScreen<TextView>(it).text.toString() }
        // The expected values trace from the two programs: ID shows the first 8 characters of the
        // patient id, and active counts 2 programs. Total progress is the mean of 50 and 75, which
        // is 62.5, shown cut to 62. Remaining is the larger of 4 and 9.
        assertEquals(listOf("ID: ${patientId.take(8)}", "Bob Doe", "2", "62", "9"), shown)
        val titles = host.onScreen<ListView>(R.id.programs).adapter
        // The home list's adapter items are the program titles, in the order they were attached.
        assertEquals(listOf("Knee", "Hip"), (0 until titles.count).map { titles.getItem(it) })
    }

    @Test
    fun programClickOpensWorkoutWithThatProgram() {
        val host = openPatientHost(Program(title = "Knee", details = "Bend slowly", remainingDays = 4))
        host.findViewById<View>(R.id.navigation_programs).click()
        val list = host.onScreen<RecyclerView>(R.id.programs)
        // The test waits until the list holds exactly one row, named Knee, so the click below
        // lands on that program.
        waitFor { rows(list, R.id.name) == listOf("Knee") }

        list.getChildAt(0).click()

        // The workout screen receives the clicked program itself, read here from
        // WorkoutFragment.program.
        assertEquals("Knee", (host.shown() as WorkoutFragment).program?.title)
    }

    @Test
    fun profileNamesReachServerAndSessionAndEmptyNamesAreRefused() {
        val host = openPatientHost()
        // The edit button on home opens PtChangeProfileFragment, with its fields pre-filled with
        // the current names.
        host.onScreen<View>(R.id.edit).click()
        val firstName = host.onScreen<EditText>(R.id.firstName)
        val lastName = host.onScreen<EditText>(R.id.lastName)
        assertEquals("Bob", firstName.text.toString())

        // A first name of only a space counts as empty. The save is refused with a toast, and the
        // profile screen stays shown.
        firstName.setText(" ")
        host.onScreen<View>(R.id.btnSave).click()
        assertEquals("Please fill all fields", lastToast())
        assertTrue(host.shown() is PtChangeProfileFragment)

        firstName.setText("Robert")
        lastName.setText("Stone")
        host.onScreen<View>(R.id.btnSave).click()
        // A successful save returns to home after the server replies, so the test waits for the
        // navigation.
        waitFor { host.shown() is PatientHomeFragment }

        // The new name must reach three places: the session, the home screen's name field, and the
        // server. The server copy is read back through getPatientInfo, whose message holds the
        // user as a JSON string.
        assertEquals("Robert Stone", SessionManager(app).getFullName())
        assertEquals("Robert Stone", host.onScreen<TextView>(R.id.name).text.toString())
        val info = runBlocking { api.getPatientInfo(PatientInfoRequest(SessionManager(app).getPtId()!!)) }
        val saved = Gson().fromJson(info.message, UserInfo::class.java)
        assertEquals("Robert Stone", "${saved.firstname} ${saved.lastname}")
    }

    @Test
    fun pickedImageBecomesTheAvatarFile() {
        val host = openPatientHost()
        host.onScreen<View>(R.id.edit).click()
        // Clicking the avatar must start a GET_CONTENT request for images. The test answers it
        // with a real 4x4 PNG written to the cache directory.
        host.onScreen<View>(R.id.profileImage).click()

        val request = shadowOf(host).nextStartedActivityForResult
        assertEquals(Intent.ACTION_GET_CONTENT, request.intent.action)
        assertEquals("image/*", request.intent.type)
        val picked = File(app.cacheDir, "picked.png")
        picked.outputStream().use { Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        // receiveResult delivers the picked Uri as if the chooser had returned RESULT_OK.
        shadowOf(host).receiveResult(request.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(picked)))
        waitFor { File(app.filesDir, "avatar/avatar.jpg").exists() }

        // The avatar file must be a byte-for-byte copy of the picked PNG, despite its .jpg name,
        // and the image view must then show a BitmapDrawable.
        assertArrayEquals(picked.readBytes(), File(app.filesDir, "avatar/avatar.jpg").readBytes())
        assertTrue(host.onScreen<ImageView>(R.id.profileImage).drawable is BitmapDrawable)
    }
}
