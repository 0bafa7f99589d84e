/*
 * Drives login from LoginHostActivity against the API server the base class starts: it picks a
 * role, types the credentials and presses login. It then checks which host activity was started
 * and what SessionManager and TokenManager hold. It also checks that a failed login leaves the
 * screen in place, that a saved session skips the role choice, that logout leads back to it, and
 * that each toast type looks different.
 */
package com.fentarex.rehabease.screens

import android.widget.EditText
import android.widget.TextView
import androidx.navigation.findNavController
import com.fentarex.rehabease.AppServerBase
import com.fentarex.rehabease.R
import com.fentarex.rehabease.api.ApiRepository
import com.fentarex.rehabease.api.ApiResult
import com.fentarex.rehabease.api.SessionManager
import com.fentarex.rehabease.api.TokenManager
import com.fentarex.rehabease.screens.dr.DrHostActivity
import com.fentarex.rehabease.screens.pt.PatientHostActivity
import com.fentarex.rehabease.utils.ToastType
import com.fentarex.rehabease.utils.Util
import java.util.logging.Handler
import java.util.logging.LogRecord
import java.util.logging.Logger
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class LoginTest : AppServerBase() {

    /** Opens the launcher, picks a role and submits the credentials. */
    private fun login(role: Int, username: String, password: String): LoginHostActivity {
        // setup() brings the activity to resumed so its views exist; the base class's click()
        // idles the main looper, so the role's login form is showing before its fields are looked
        // up.
        val activity = Robolectric.buildActivity(LoginHostActivity::class.java).setup().get()
        activity.findViewById<TextView>(role).click()
        activity.findViewById<EditText>(R.id.username).setText(username)
        activity.findViewById<EditText>(R.id.password).setText(password)
        activity.findViewById<TextView>(R.id.login).click()
        return activity
    }

    @Test
    fun doctorLoginOpensDoctorHostWithSessionAndToken() {
        val doctorId = newDoctor()
        val logged = mutableListOf<String>()
        // Catches every message logged under the OkHttpClient logger name while login runs, so the
        // test can check that the request was logged and the password was not.
        val log = Logger.getLogger(OkHttpClient::class.java.name)
        val handler = object : Handler() {
            override fun publish(record: LogRecord) { logged += record.message }
            override fun flush() {}
            override fun close() {}
        }
        log.addHandler(handler)

        val activity = login(R.id.doctor, "ann", PASSWORD)
        // The login activity finishing shows that the reply arrived and the next host was started.
        waitFor { activity.isFinishing }
        log.removeHandler(handler)
        // The password sent in the body stays out of the log.
        assertTrue(logged.any { it.contains("/login") } && logged.none { it.contains(PASSWORD) })

        // nextStartedActivity returns the intent the activity started; its target must be
        // DrHostActivity.
        assertEquals(DrHostActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
        val session = SessionManager(app)
        // The full name joins the first and last names newDoctor registered, "Ann" and "Lee".
        assertEquals(listOf(doctorId, "doctor", "Ann Lee"), listOf(session.getDrId(), session.getUserRole(), session.getFullName()))
        // The server answers only calls that carry the token handed out at login.
        assertTrue(runBlocking { ApiRepository(app).getDoctorPatients(doctorId) } is ApiResult.Success)
    }

    @Test
    fun wrongPasswordStaysOnLoginScreenWithServerMessage() {
        newDoctor()

        val activity = login(R.id.doctor, "ann", "wrong-password")
        // A failed login shows a toast and nothing finishes, so the wait ends on the first toast.
        waitFor { ShadowToast.getLatestToast() != null }

        assertEquals("Wrong username or password", lastToast())
        // Still being on loginDrFragment with no activity started proves the user stayed on the
        // login screen.
        assertEquals(R.id.loginDrFragment, activity.findNavController(R.id.fragmentContainerView).currentDestination?.id)
        assertNull(shadowOf(activity).nextStartedActivity)
    }

    @Test
    fun patientLoginOpensPatientHost() {
        // loginDoctor stores a doctor token so newPatient's calls are accepted; the session and
        // token are cleared afterwards so the patient login starts as on a fresh launch.
        newPatient(loginDoctor(), "bob", "Bob")
        SessionManager(app).clearSession()
        TokenManager(app).clearToken()

        val activity = login(R.id.patient, "bob", PASSWORD)
        waitFor { activity.isFinishing }

        assertEquals(PatientHostActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
        assertEquals("patient", SessionManager(app).getUserRole())
    }

    @Test
    fun savedSessionSkipsRoleChoice() {
        // A stored session with the patient role and no token is enough: the launcher finishes
        // during setup and starts PatientHostActivity without any click.
        SessionManager(app).saveUserSession("d1", "p1", "patient", "bob", "Bob", "Doe")

        val activity = Robolectric.buildActivity(LoginHostActivity::class.java).setup().get()

        assertTrue(activity.isFinishing)
        assertEquals(PatientHostActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
    }

    @Test
    fun doctorLogoutReturnsToRoleChoice() {
        loginDoctor()
        val home = Robolectric.buildActivity(DrHostActivity::class.java).setup().get()

        home.findViewById<TextView>(R.id.logout).click()

        assertNull(TokenManager(app).getToken())
        assertEquals(false, SessionManager(app).isLoggedIn())
        val next = shadowOf(home).nextStartedActivity
        assertEquals(LoginHostActivity::class.java.name, next.component?.className)
        // Building the launcher from the intent that logout sent shows it opens on the role-choice
        // welcome screen, not on a login form.
        val login = Robolectric.buildActivity(LoginHostActivity::class.java, next).setup().get()
        assertEquals(R.id.welcomeFragment, login.findNavController(R.id.fragmentContainerView).currentDestination?.id)
    }

    @Test
    fun eachToastTypeShowsItsOwnLayout() {
        // For each type, shows a toast and reads its background colour; ShadowToast.reset empties
        // the shown list, so the next wait matches only the new toast.
        val colours = ToastType.values().map { type ->
            Util.toast(type, "Saved")
            waitFor { lastToast() == "Saved" }
            val view = ShadowToast.getLatestToast().view!!
            ShadowToast.reset()
            (view.background as android.graphics.drawable.ColorDrawable).color
        }
        // There must be exactly four distinct colours; two types with the same background would
        // shrink the set.
        assertEquals(4, colours.toSet().size)
    }
}
