/*
 * Builds the launcher activity under Robolectric, with native graphics, against the API and chat
 * servers started on free ports. The servers are started and their URLs and chat key put in system
 * properties before the activity is built, so the app reads them from its first call. The
 * try/finally stops both servers even when an assertion or the file write fails.
 */
package com.fentarex.rehabease

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.fentarex.rehabease.main.BaseApplication
import com.fentarex.rehabease.screens.LoginHostActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import stubs.api.ApiServer
import stubs.chat.ChatServer
import java.io.File

/**
 * Starts the app as its host does: the application, then the launcher activity, against the stub
 * servers. Prints what the first screen shows and saves it as target/start-screen.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartTest {
    @Test
    fun launcherShowsRoleChoice() {
        // Port 0 lets each server take any free port; the value start() returns goes into the URL.
        val api = ApiServer(0)
        val chat = ChatServer(0, "start-key")
        System.setProperty("rehabease.api.url", "http://127.0.0.1:${api.start()}/")
        System.setProperty("rehabease.chat.url", "http://127.0.0.1:${chat.start()}/")
        // The key must match the one the chat server was built with; a different key makes chat
        // calls fail with code 401.
        System.setProperty("rehabease.chat.key", "start-key")
        try {
            // Proves Robolectric built the app's own application class, so its set-up ran before
            // the activity starts.
            assertTrue(ApplicationProvider.getApplicationContext<android.app.Application>() is BaseApplication)
            val activity = Robolectric.buildActivity(LoginHostActivity::class.java).setup().get()
            val root = activity.window.decorView
            val texts = mutableListOf<String>()
            // Walks the tree depth-first and skips any view that is not VISIBLE together with all
            // its children, so texts holds only what is on screen, in layout order.
            fun collect(v: View) {
                if (v.visibility != View.VISIBLE) return
                if (v is TextView && v.text.isNotBlank()) texts += v.text.toString()
                if (v is ViewGroup) for (i in 0 until v.childCount) collect(v.getChildAt(i))
            }
            collect(root)
            println("First screen shows: $texts")
            assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.doctor).visibility)
            assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.patient).visibility)

            // setup() has laid out the window, so the decor view has a nonzero width and height;
            // createBitmap throws on a zero size.
            val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
            root.draw(Canvas(bitmap))
            // The path is relative to the test's working directory, and the target directory must
            // already exist or outputStream throws.
            File("target/start-screen.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        } finally {
            api.stop()
            chat.stop()
        }
    }
}
