/*
 * Tests the patient's AI chat tab and the questionnaire wizard against two servers: the API one
 * from the base class and a chat server started for each test with the key "chat-key". The chat
 * URL and key go through system properties; the wrong-key test changes the key after the chat has
 * opened and gets a 401, so the key is read when each call is made. Every test first clears the
 * database, which lives for the whole process, so earlier messages and answers cannot leak in.
 * Checks cover the listed rows, the stored messages table, the prompt the app sent and the
 * wizard's answer checks.
 */
package com.fentarex.rehabease.screens.pt

import android.content.DialogInterface
import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.fentarex.rehabease.AppServerBase
import com.fentarex.rehabease.R
import com.fentarex.rehabease.chat.MessageListAdapter
import com.fentarex.rehabease.db.DatabaseProvider
import com.fentarex.rehabease.models.Program
import com.fentarex.rehabease.questions.WizardActivity
import com.google.gson.Gson
import java.time.Duration
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import stubs.chat.ChatServer

@RunWith(RobolectricTestRunner::class)
class ChatAndQuestionnaireTest : AppServerBase() {
    /**
     * Port 0 picks a free port; the key must equal the rehabease.chat.key value set below, or
     * calls are refused.
     */
    private val chatServer = ChatServer(0, "chat-key")

    @Before
    fun startChatServer() {
        System.setProperty("rehabease.chat.url", "http://127.0.0.1:${chatServer.start()}/")
        System.setProperty("rehabease.chat.key", "chat-key")
        // DatabaseProvider keeps one database per process, so it outlives each test's application.
        runBlocking(Dispatchers.IO) { DatabaseProvider.getDatabase(app).clearAllTables() }
    }

    @After
    fun stopChatServer() {
        chatServer.stop()
        System.clearProperty("rehabease.chat.url")
        System.clearProperty("rehabease.chat.key")
    }

    /** Opens the AI tab once the chat knows the patient's programs. */
    private fun openChat(vararg programs: Program): PatientHostActivity {
        val host = openPatientHost(*programs)
        host.findViewById<View>(R.id.navigation_ai).click()
        // The program titles start as null and are filled in once the patient's programs load;
        // waiting for them makes sure a question asked next carries them in its prompt.
        waitFor { (host.shown() as ChatFragment).currentUserProgramTitles != null }
        return host
    }

    /** Types and sends a question; returns the listed rows' texts once the reply is in. */
    private fun ask(host: PatientHostActivity, question: String): List<String> {
        host.onScreen<EditText>(R.id.messageInput).setText(question)
        host.onScreen<View>(R.id.send).click()
        val list = host.onScreen<RecyclerView>(R.id.recycler)
        val adapter = list.adapter as MessageListAdapter
        // Two items, the question and the reply; the wait covers the round trip to the chat
        // server.
        waitFor { adapter.itemCount == 2 }
        // The question and the reply each get their own row layout.
        assertTrue(adapter.getItemViewType(0) != adapter.getItemViewType(1))
        // Binds each item into a new view holder instead of reading laid-out children, so the
        // texts come from the adapter whatever is on screen.
        return (0 until adapter.itemCount).map { i ->
            val row = adapter.createViewHolder(list, adapter.getItemViewType(i)).also { adapter.bindViewHolder(it, i) }
            row.itemView.findViewById<TextView>(R.id.text_message_body).text.toString()
        }
    }

    private fun storedMessages(): List<String> = runBlocking(Dispatchers.IO) {
        // Reads the messages table in insert order by id as "role: content"; generateSequence
        // stops at the first null, when the cursor has no next row, and use closes the cursor.
        DatabaseProvider.getDatabase(app).query("SELECT role, content FROM messages ORDER BY id", null).use { c ->
            generateSequence { if (c.moveToNext()) "${c.getString(0)}: ${c.getString(1)}" else null }.toList()
        }
    }

    @Test
    fun questionAndReplyAreListedAndStoredWithNameAndProgramsInPrompt() {
        val host = openChat(Program(title = "Knee"), Program(title = "Hip"))

        val shown = ask(host, "How often?")

        assertEquals("How often?", shown[0])
        // The server's reply repeats the question and the prompt, so these checks see the name and
        // program titles the app put in the prompt, with the titles in the order given.
        assertTrue(shown[1], shown[1].startsWith("You asked: How often?"))
        assertTrue(shown[1], shown[1].contains("The user's name is Bob Doe."))
        assertTrue(shown[1], shown[1].contains("following physiotherapy programs: Knee, Hip."))
        assertEquals(listOf("user: How often?", "assistant: ${shown[1]}"), storedMessages())
    }

    @Test
    fun failedCallStoresTheErrorText() {
        val host = openChat()
        // Changed after the chat opened, so the next call sends a key the server refuses.
        System.setProperty("rehabease.chat.key", "wrong-key")

        val shown = ask(host, "Hello?")

        // The error text carries the HTTP code and is listed and stored as an assistant message,
        // like a reply.
        val error = "Sorry, I encountered an error (Code: 401). Please try again."
        assertEquals(listOf("Hello?", error), shown)
        assertEquals(listOf("user: Hello?", "assistant: $error"), storedMessages())
    }

    @Test
    fun wizardChecksAndStoresAnswersThatTheChatsLongPressDeletes() {
        val host = openChat()
        val improve = host.onScreen<Button>(R.id.improve)
        // The button reads "Improve questions" while no answers are stored; waiting for that text
        // makes sure it has finished loading before the click.
        waitFor { improve.text == "Improve questions" }
        improve.click()
        // Builds the wizard from the intent the click started, so it receives what the chat screen
        // passed.
        val wizard = Robolectric.buildActivity(WizardActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
        val pager = wizard.findViewById<ViewPager2>(R.id.viewPager)
        // ViewPager2's first child is its inner RecyclerView; the current page is the holder at
        // currentItem.
        fun page() = (pager.getChildAt(0) as RecyclerView).findViewHolderForAdapterPosition(pager.currentItem)!!.itemView
        // Clicks the current page's button, then idles the looper for a second so any page change
        // has time to finish.
        fun next() {
            page().findViewById<View>(R.id.nextButton).performClick()
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        }

        next()
        next()
        // Page 0 moves on with no input, while page 1 refuses an empty answer: the pager stays at
        // 1 and shows a toast.
        assertEquals(listOf(1, "Please enter your answer"), listOf(pager.currentItem, ShadowToast.getTextOfLatestToast()))
        page().findViewById<EditText>(R.id.editTextAnswer).setText("40")
        next()
        next()
        // Page 2 refuses to move on until an option is picked.
        assertEquals(listOf(2, "Please select an option"), listOf(pager.currentItem, ShadowToast.getTextOfLatestToast()))
        // The second option's text is what gets stored as the second answer.
        page().findViewById<RadioGroup>(R.id.radioGroupOptions).getChildAt(1).let { (it as RadioButton).performClick() }
        next()
        // The four text pages that follow accept any text, even an empty one, unlike page 1.
        for (answer in listOf("none", "", "knee, 2019", "diabetes")) {
            page().findViewById<EditText>(R.id.editTextAnswer).setText(answer)
            next()
        }

        // Moving past the last page finishes the wizard.
        assertTrue(wizard.isFinishing)
        waitFor { improve.text == "Improved!" }
        val stored = runBlocking(Dispatchers.IO) { DatabaseProvider.getDatabase(app).qaDao().getFirstQAData() }
        // Answers are stored as one JSON object; Gson keeps its key order, so the six values
        // follow the pages that ask something, and page 0 adds none.
        val answers = Gson().fromJson(stored, Map::class.java).values.toList()
        assertEquals(listOf("40", "زن", "none", "", "knee, 2019", "diabetes"), answers)

        // A long press asks for confirmation; the positive button deletes the stored answers and
        // resets the button text.
        improve.performLongClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).click()
        waitFor { improve.text == "Improve questions" }
        // With the stored answers deleted, getFirstQAData returns null.
        assertNull(runBlocking(Dispatchers.IO) { DatabaseProvider.getDatabase(app).qaDao().getFirstQAData() })
    }
}
