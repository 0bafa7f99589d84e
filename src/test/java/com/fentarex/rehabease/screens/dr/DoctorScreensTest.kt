/*
 * Exercises the doctor's screens inside DrHostActivity against the API server: the home header and
 * tabs, the patient and program lists with refresh and confirmed deletes, adding patients and
 * programs with field checks, attaching programs to a patient, and editing the doctor's name. Each
 * test first logs a doctor in, so calls carry its token, and then opens the host. Helpers find
 * views in the fragment the NavHostFragment marks as primary. Results are checked both on screen
 * and by asking the server directly through api.
 */
package com.fentarex.rehabease.screens.dr

import android.content.DialogInterface
import android.view.View
import android.widget.EditText
import android.widget.RadioGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.fentarex.rehabease.AppServerBase
import com.fentarex.rehabease.R
import com.fentarex.rehabease.api.DoctorInfoRequest
import com.fentarex.rehabease.api.DoctorPatientsRequest
import com.fentarex.rehabease.api.PatientDeleteRequest
import com.fentarex.rehabease.api.PatientProgramsRequest
import com.fentarex.rehabease.api.ProgramAttachRequest
import com.fentarex.rehabease.api.SessionManager
import com.fentarex.rehabease.api.UserInfo
import com.fentarex.rehabease.models.Program
import com.google.android.material.tabs.TabLayout
import com.google.android.material.textfield.TextInputLayout
import com.google.gson.Gson
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class DoctorScreensTest : AppServerBase() {
    /**
     * Set before every test by login(); the tests use it to build server requests and the expected
     * header.
     */
    private lateinit var doctorId: String
    private lateinit var navHost: NavHostFragment
    /**
     * A getter, so each read reflects any navigation that has happened since open().
     */
    private val destination get() = navHost.navController.currentDestination?.id

    @Before
    fun login() {
        doctorId = loginDoctor()
    }

    /**
     * Called only after the Before login, so the host starts with a saved session and a token.
     */
    private fun open() {
        val activity = Robolectric.buildActivity(DrHostActivity::class.java).setup().get()
        navHost = activity.supportFragmentManager
            .findFragmentById(R.id.nav_host_fragment_activity_dr_dashboard) as NavHostFragment
    }

    /** A view of the screen now shown. */
    private fun <T : View> view(id: Int): T =
        navHost.childFragmentManager.primaryNavigationFragment!!.requireView().requireViewById(id)

    /**
     * getChildAt counts only laid-out rows, so index 0 is the first visible row; with an id given,
     * returns that view inside the row.
     */
    private fun row(list: Int, index: Int, id: Int? = null): View =
        view<RecyclerView>(list).getChildAt(index).let { if (id == null) it else it.findViewById(id) }

    /**
     * The delete buttons only open a dialog; this presses its positive button, which sends the
     * request.
     */
    private fun confirm() =
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).click()

    /**
     * Creates a program owned by this doctor on the server and returns its server id; the !! makes
     * the test fail if the reply holds no program.
     */
    private fun ownProgram(title: String): String = runBlocking {
        api.setProgram(Program(title = title, details = "3 sets", affectedPart = "Wrist", drId = doctorId))
            .getProgram()!!.programId!!
    }

    /**
     * The server's current list of this doctor's patients by first name, to check the screen
     * against.
     */
    private fun serverPatients() =
        runBlocking { api.getDoctorPatients(DoctorPatientsRequest(doctorId)).getPatients() }.map { it.firstName }

    private fun patientPrograms(patientId: String) =
        runBlocking { api.getPatientPrograms(PatientProgramsRequest(patientId)).getPrograms() }

    @Test
    fun homeShowsIdNameAndTabs() {
        open()

        // The header shows only the first eight characters of the id; substring would throw on a
        // shorter id.
        assertEquals("ID: ${doctorId.substring(0, 8)}", view<TextView>(R.id.id).text)
        assertEquals("Ann Lee", view<TextView>(R.id.name).text)
        val tabs = view<TabLayout>(R.id.tabs)
        assertEquals(listOf("Patients", "Programs"), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() })
    }

    @Test
    fun patientListRefreshesAndDeletesAfterConfirmation() {
        newPatient(doctorId, "bob", "Bob")
        open()
        // rows() idles the looper each time, so waitFor polls until the list has loaded from the
        // server.
        waitFor { rows(view(R.id.rvPatients), R.id.name) == listOf("Bob Doe") }

        newPatient(doctorId, "cy", "Cy")
        // Gets SwipeRefreshLayout's private listener by reflection and calls it directly, as a
        // pull gesture would, so the list reloads and picks up Cy, who was added only on the
        // server.
        val refresh = SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
        (refresh.get(view(R.id.swipeRefresh)) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        waitFor { rows(view(R.id.rvPatients), R.id.name) == listOf("Bob Doe", "Cy Doe") }

        // Row 0 is Bob; after confirming, both the screen and the server must lose him.
        row(R.id.rvPatients, 0, R.id.delete).click()
        confirm()
        waitFor { rows(view(R.id.rvPatients), R.id.name) == listOf("Cy Doe") }
        assertEquals(listOf("Cy"), serverPatients())
    }

    @Test
    fun addPatientRefusesMissingValuesAndSavesValidOne() {
        open()
        view<View>(R.id.fabAddPatient).click()
        val tils = listOf(R.id.tilFirstname, R.id.tilLastname, R.id.tilUsername, R.id.tilPassword, R.id.tilCondition)
        fun errors() = tils.map { view<TextInputLayout>(it).error?.toString() }

        // Saving an empty form sets one error on each field, in the order of tils.
        view<View>(R.id.save).click()
        assertEquals(listOf("Enter First Name", "Enter Last Name", "Enter Username", "Enter Password", "Enter Condition"), errors())

        view<EditText>(R.id.firstName).setText("Bob")
        view<EditText>(R.id.lastName).setText("Doe")
        view<EditText>(R.id.username).setText("bob")
        // "short" has 5 characters, under the 8 required; the three fields now filled have their
        // errors cleared.
        view<EditText>(R.id.password).setText("short")
        view<View>(R.id.save).click()
        assertEquals(listOf(null, null, null, "Password must be at least 8 characters", "Enter Condition"), errors())

        view<EditText>(R.id.password).setText(PASSWORD)
        // The fourth radio button (index 3) fills the condition field with "Knee" without typing.
        view<RadioGroup>(R.id.radioGroup).getChildAt(3).click()
        assertEquals("Knee", view<TextView>(R.id.condition).text.toString())
        view<View>(R.id.save).click()
        // A valid save returns to the home screen, then the patient must exist on the server with
        // that condition.
        waitFor { destination == R.id.drHomeFragment }
        assertEquals(listOf("Bob"), serverPatients())
        assertEquals("Knee", runBlocking { api.getDoctorPatients(DoctorPatientsRequest(doctorId)).getPatients() }.single().condition)
    }

    @Test
    fun patientDetailListsProgramsAndDeletesOne() {
        val patientId = newPatient(doctorId, "bob", "Bob")
        for (title in listOf("Wrist curls", "Elbow bends")) {
            // Each program is created first, then attached to Bob, so the detail screen lists
            // both.
            runBlocking { api.attachProgram(ProgramAttachRequest(ownProgram(title), patientId)) }
        }
        open()
        waitFor { rows(view(R.id.rvPatients), R.id.name) == listOf("Bob Doe") }
        // Clicking a patient row opens that patient's detail screen.
        row(R.id.rvPatients, 0).click()
        assertEquals(R.id.patientDetailFragment, destination)
        waitFor { rows(view(R.id.rvPrograms), R.id.title) == listOf("Wrist curls", "Elbow bends") }
        // Back from another screen, the made-again view handles each result once.
        view<View>(R.id.fabAddPatient).click()
        view<View>(R.id.cancel).click()
        waitFor { rows(view(R.id.rvPrograms), R.id.title) == listOf("Wrist curls", "Elbow bends") }
        // Counts the toasts shown so far, so exactly one more must follow the delete.
        val shown = toasts().size

        row(R.id.rvPrograms, 0, R.id.delete).click()
        confirm()
        waitFor { rows(view(R.id.rvPrograms), R.id.title) == listOf("Elbow bends") }
        assertEquals(listOf("Elbow bends"), patientPrograms(patientId).map { it.title })
        assertEquals(shown + 1, toasts().size)
    }

    @Test
    fun addProgramsToPatientChecksValuesAndAttachesEach() {
        val patientId = newPatient(doctorId, "bob", "Bob")
        ownProgram("Wrist curls")
        ownProgram("Elbow bends")
        open()
        waitFor { rows(view(R.id.rvPatients), R.id.name) == listOf("Bob Doe") }
        row(R.id.rvPatients, 0).click()
        // The detail screen reuses the fabAddPatient id for the button that opens the add-programs
        // screen.
        view<View>(R.id.fabAddPatient).click()
        assertEquals(R.id.addProgramToPatientFragment, destination)
        // One row for each of the doctor's two programs.
        waitFor { rows(view(R.id.rvPrograms), R.id.name).size == 2 }
        // Fills the three fields, presses save and returns the latest toast text, or null if none
        // was shown.
        fun save(duration: String, sessions: String, days: String): String? {
            view<EditText>(R.id.duration).setText(duration)
            view<EditText>(R.id.session).setText(sessions)
            view<EditText>(R.id.days).setText(days)
            view<View>(R.id.save).click()
            return lastToast()
        }

        // The checks run in order: "ten" is not a number, so all fields are asked for; 0 sessions
        // fails the greater-than-zero check; valid values with nothing ticked fail the selection
        // check.
        assertEquals("Enter all fields!", save("ten", "3", "7"))
        assertEquals("Value must be greater than 0!", save("10", "0", "7"))
        assertEquals("No program selected!", save("10", "3", "7"))
        row(R.id.rvPrograms, 0, R.id.checkBox).click()
        row(R.id.rvPrograms, 1, R.id.checkBox).click()
        // With both programs ticked and valid values, each program is attached to the patient.
        save("10", "3", "7")

        waitFor { destination == R.id.patientDetailFragment }
        val attached = patientPrograms(patientId)
        assertEquals(setOf("Wrist curls", "Elbow bends"), attached.map { it.title }.toSet())
        // Frequency is built from sessions and days: 3 and 7 give "3 Sessions in 7 days"; the
        // duration of 10 is not part of it.
        assertEquals(setOf("3 Sessions in 7 days"), attached.map { it.frequency }.toSet())

        // A patient deleted meanwhile: the failed attach is shown, then the detail's failed reload.
        view<View>(R.id.fabAddPatient).click()
        waitFor { rows(view(R.id.rvPrograms), R.id.name).size == 2 }
        row(R.id.rvPrograms, 0, R.id.checkBox).click()
        // Deleted through the server directly while the screen still shows the patient.
        runBlocking { api.deletePatient(PatientDeleteRequest(patientId)) }
        save("10", "3", "7")
        waitFor { toasts().count { it == "Unknown id" } == 2 }
    }

    @Test
    fun programListDeletesAfterConfirmation() {
        ownProgram("Wrist curls")
        ownProgram("Elbow bends")
        open()
        // Tab 1 is Programs, as the tab order checked on the home screen shows.
        view<TabLayout>(R.id.tabs).getTabAt(1)!!.select()
        waitFor { rows(view(R.id.rvPrograms), R.id.title) == listOf("Wrist curls", "Elbow bends") }

        row(R.id.rvPrograms, 0, R.id.delete).click()
        confirm()
        waitFor { rows(view(R.id.rvPrograms), R.id.title) == listOf("Elbow bends") }
    }

    @Test
    fun newProgramAppearsInList() {
        open()
        view<TabLayout>(R.id.tabs).getTabAt(1)!!.select()
        view<View>(R.id.fabAddProgram).click()
        assertEquals(R.id.addProgramFragment, destination)

        view<EditText>(R.id.title).setText("Wrist curls")
        view<EditText>(R.id.detail).setText("3 sets of 10")
        view<EditText>(R.id.affectedPart).setText("Wrist")
        view<View>(R.id.save).click()

        // The test selects the Programs tab again on the home screen it returns to, then waits for
        // the new program to load.
        waitFor { destination == R.id.drHomeFragment }
        view<TabLayout>(R.id.tabs).getTabAt(1)!!.select()
        waitFor { rows(view(R.id.rvPrograms), R.id.title) == listOf("Wrist curls") }
    }

    @Test
    fun newNameIsSavedOnServerAndInSession() {
        open()
        // The edit form opens filled with the current name.
        view<View>(R.id.edit).click()
        assertEquals("Ann", view<EditText>(R.id.firstName).text.toString())

        view<EditText>(R.id.firstName).setText("Anna")
        view<EditText>(R.id.lastName).setText("Smith")
        view<View>(R.id.btnSave).click()

        waitFor { destination == R.id.drHomeFragment }
        assertEquals("Anna Smith", view<TextView>(R.id.name).text)
        assertEquals("Anna Smith", SessionManager(app).getFullName())
        // The doctor-info reply carries the user as JSON text in message, which is parsed to read
        // the saved first name.
        val info = runBlocking { api.getDoctorInfo(DoctorInfoRequest(doctorId)) }.message
        assertEquals("Anna", Gson().fromJson(info, UserInfo::class.java).firstname)
    }
}
