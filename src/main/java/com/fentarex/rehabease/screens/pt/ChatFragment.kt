/*
 * Runs a physiotherapy chat screen: each question the user types is stored as a message and sent
 * with a system prompt to a chat-completion endpoint through Retrofit. The reply, or an error
 * text, is then stored as a further message. The shown list is never appended to directly; a Room
 * LiveData query on the current conversation refills it, so what is stored drives the UI. Program
 * titles arrive from the activity-scoped PatientViewModel flow and are read at send time, while a
 * second LiveData query on the QA data sets the improve button's label.
 * loadConversationOrCreateNew must resolve the conversation id before any message can be saved,
 * and until then saves are dropped with a log.
 */
package com.fentarex.rehabease.screens.pt

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.fentarex.rehabease.api.ApiResult
import com.fentarex.rehabease.api.ChatRequest
import com.fentarex.rehabease.api.ChatResponse
import com.fentarex.rehabease.api.RetrofitClient
import com.fentarex.rehabease.api.SessionManager
import com.fentarex.rehabease.chat.MessageListAdapter
import com.fentarex.rehabease.data.local.AppDatabase
import com.fentarex.rehabease.databinding.ActivityMessageListBinding
import com.fentarex.rehabease.db.DatabaseProvider
import com.fentarex.rehabease.models.Conversation
import com.fentarex.rehabease.models.Message
import com.fentarex.rehabease.questions.WizardActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Fragment that ties the chat input, the Room message store and the remote chat API together for
 * the current patient.
 */
class ChatFragment : Fragment() {

    private var _binding: ActivityMessageListBinding? = null
    /**
     * Non-null view of _binding, usable only from onCreateView until onDestroyView sets _binding
     * back to null.
     */
    private val binding get() = _binding!!

    // ViewModel shared by the activity
    private val patientViewModel: PatientViewModel by activityViewModels()

    /**
     * Backing list passed to MessageListAdapter once; the message observer clears and refills it
     * in place, so the adapter keeps the same list reference across updates.
     */
    private val messages: MutableList<Message> = mutableListOf()
    private lateinit var adapter: MessageListAdapter

    /**
     * Conversation whose messages are shown and saved; it stays null until the coroutine in
     * loadConversationOrCreateNew finishes, and addMessageToDatabase drops messages while it is
     * null.
     */
    private var conversationId: Long? = null
    private lateinit var sessionManager: SessionManager

    private var _db: AppDatabase? = null
    /**
     * Returns the database cached by onAttach, falling back to initDB, which needs the fragment to
     * be attached because it calls requireContext.
     */
    private fun getDb(): AppDatabase {
        return _db ?: initDB()
    }

    private fun initDB(): AppDatabase {
        val db = DatabaseProvider.getDatabase(requireContext().applicationContext)
        _db = db
        return db
    }

    /**
     * Latest program titles from the ViewModel; null before the first Success and after an Error,
     * and in both cases the prompt leaves out the programs sentence.
     */
    var currentUserProgramTitles: List<String>? = null

    /**
     * Latest value from the QA LiveData in loadQA; the same value also decides the improve
     * button's label.
     */
    var questionAnswers : String? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (_db == null) {
            _db = DatabaseProvider.getDatabase(context.applicationContext)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        _binding = ActivityMessageListBinding.inflate(inflater, container, false)

        val root: View = binding.root
        // A tap opens WizardActivity, and a long press asks for confirmation before the QA data is
        // deleted.
        binding.improve.setOnClickListener {
            val intent = Intent(context, WizardActivity::class.java)
            startActivity(intent)
        }

        binding.improve.setOnLongClickListener {
            showConfirmationDialog()
            true
        }
        binding.send.setOnClickListener {
            // Input is trimmed, so text made only of whitespace is ignored and nothing is stored
            // or sent.
            val question = binding.messageInput.text.toString().trim()
            if (question.isNotEmpty()) {
                // Get user full name
                val friendlyName = if (::sessionManager.isInitialized) {
                     sessionManager.getFullName()
                } else {
                     Log.e("ChatFragment", "SessionManager not initialized when sending message.")
                     null
                }

                // Program titles come from the state updated by the observer
                 sendMessageToChatGPT(question, friendlyName, currentUserProgramTitles)
                 // The field is cleared at once, but the question shows up in the list only after
                 // the database insert makes the LiveData emit.
                 binding.messageInput.text.clear() // Clear input after sending
            }
        }
        return root
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Created here because the ptId lookup just below needs it and requireContext is valid at
        // this point.
        sessionManager = SessionManager(requireContext())

        val patientId = sessionManager.getPtId()
        if (patientId != null) {
            // Only triggers the fetch; the result arrives through the flow collected in
            // observePatientPrograms.
            patientViewModel.getPatientPrograms(patientId) // Explicitly request data for the current patient
            Log.d("ChatFragment", "Requested patient programs for ID: $patientId")
        } else {
            Log.e("ChatFragment", "Patient ID not found. Cannot load programs for chat context.")
        }

        // The adapter must exist before the message observer calls notifyDataSetChanged on it.
        setupRecyclerView() // Setup adapter first

        // Load or create conversation
        loadConversationOrCreateNew()
        loadQA()

        // Observe program data
        observePatientPrograms()
    }

    // Save scroll position
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Ensure binding is not null before accessing it
        if (_binding != null) {
            // The cast relies on setupRecyclerView having installed a LinearLayoutManager; the
            // first visible index is what is saved.
            val layoutManager = binding.recycler.layoutManager as LinearLayoutManager
            val firstVisiblePosition = layoutManager.findFirstVisibleItemPosition()
            outState.putInt("scroll_position", firstVisiblePosition)
        }
    }

    // Restore scroll position
    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        // Ensure binding is not null before accessing it
        if (_binding != null) {
            // When there is no saved bundle nothing is scrolled; a bundle without the key gives
            // position 0.
            savedInstanceState?.getInt("scroll_position", 0)?.let { position ->
                binding.recycler.scrollToPosition(position) // Restore position
            }
        }
    }

    private fun observePatientPrograms() {
        // The collector is bound to the view lifecycle, so it is cancelled in onDestroyView and
        // started again with each new view.
        viewLifecycleOwner.lifecycleScope.launch {
            Log.d("ChatFragment_Lifecycle", "observePatientPrograms STARTING")
            patientViewModel.patientPrograms.collect { result ->
                 Log.d("ChatFragment_Lifecycle", "observePatientPrograms COLLECTED: $result")
                when (result) {
                    is ApiResult.Success -> {
                        Log.d("ChatFragment_Programs", "Successfully fetched programs raw: ${result.data}") // Logging RAW data
                        // Extract program titles
                         currentUserProgramTitles = result.data.map {
                             it.title
                        }
                        Log.d("ChatFragment_Programs", "Updated program titles: $currentUserProgramTitles")
                    }
                    is ApiResult.Error -> {
                        Log.e("ChatFragment_Programs", "Error fetching programs: ${result.message}")
                         currentUserProgramTitles = null // Clear old titles on error
                    }
                    is ApiResult.Loading -> {
                        Log.d("ChatFragment_Programs", "Loading programs...")
                    }
                }
            }
        }
    }

    private fun showConfirmationDialog() {
        // Choosing Yes deletes the QA row with id 1 through the DAO on an IO coroutine; if that
        // row backs getLiveQAData, the observer in loadQA then relabels the button.
        AlertDialog.Builder(requireContext())
            .setTitle("\u062a\u0627\u06cc\u06cc\u062f \u062d\u0630\u0641")
            .setMessage("\u0622\u06cc\u0627 \u0645\u0627\u06cc\u0644 \u0647\u0633\u062a\u06cc\u062f \u0627\u0637\u0644\u0627\u0639\u0627\u062a \u0634\u062e\u0635\u06cc \u062e\u0648\u062f \u0631\u0627 \u062d\u0630\u0641 \u06a9\u0646\u06cc\u062f\u061f\n \u0627\u06cc\u0646 \u0627\u0637\u0644\u0627\u0639\u0627\u062a \u0628\u0647 \u0628\u0647\u0648\u062f \u062c\u0648\u0627\u0628 \u0647\u0627\u06cc \u0647\u0648\u0634 \u0645\u0635\u0646\u0648\u0639\u06cc \u06a9\u0645\u06a9 \u0645\u06cc \u06a9\u0646\u062f. ")
            .setPositiveButton("Yes") { dialog, which ->
                val questionDao = getDb().qaDao()
                CoroutineScope(Dispatchers.IO).launch {
                    questionDao.deleteQADataById(1)
                }
            }
            .setNegativeButton("No") { dialog, which -> dialog.dismiss() }
            .create()
            .show()
    }


    private fun setupRecyclerView() {
        // Reuse the existing adapter if there is one
        if (!(::adapter.isInitialized)) {
            adapter = MessageListAdapter(messages)
        }
        binding.recycler.layoutManager = LinearLayoutManager(context)
        binding.recycler.adapter = adapter
    }

    private fun loadConversationOrCreateNew() {
        val conversationDao = getDb().conversationDao()
        val messageDao = getDb().messageDao()

        viewLifecycleOwner.lifecycleScope.launch {
            // Get existing conversation or create new one
            val lastConversation = withContext(Dispatchers.IO) {
                // Takes the last element of getAllConversations, so which conversation is resumed
                // depends on the order the DAO returns.
                conversationDao.getAllConversations().lastOrNull()
            }

            // The existing id is reused if there is one; otherwise the value returned by
            // insertConversation for the new row becomes the id.
            conversationId = if (lastConversation != null) {
                lastConversation.id
            } else {
                // Create a new conversation if none exists
                val newConversation = Conversation(title = "New Conversation", createdAt = System.currentTimeMillis())
                withContext(Dispatchers.IO) {
                    conversationDao.insertConversation(newConversation)
                }
            }

            // Now that we have the conversationId, observe messages using LiveData
            conversationId?.let {
                // The Long id is narrowed to Int for the DAO, and each emission replaces the whole
                // list; sending one question usually gives one emission with the user message and
                // a later one with the reply.
                messageDao.getMessagesByConversationIdLive(it.toInt()).observe(viewLifecycleOwner) { liveMessages ->
                    messages.clear()
                    messages.addAll(liveMessages)
                    adapter.notifyDataSetChanged()
                    if (messages.isNotEmpty()) {
                        // Scrolls to the last index; with 5 messages that is position 4.
                        binding.recycler.scrollToPosition(messages.size - 1) // Scroll to bottom on new message
                    }
                }
            }
        }
    }

    private fun loadQA(){
        // Get a handle to the DAO
        val questionDao = getDb().qaDao()
        viewLifecycleOwner.lifecycleScope.launch {
            // The label tracks whether any QA data exists: null gives "Improve questions" and any
            // value gives "Improved!".
            questionDao.getLiveQAData().observe(viewLifecycleOwner) { question ->
                questionAnswers = question
                // Update the button label with the new question data
                if (question == null){
                    binding.improve.setText("Improve questions")
                } else{
                    binding.improve.setText("Improved!")
                }
            }
        }
    }

    private fun addMessageToDB(message: Message){

        // Perform insert
        val messageDao = getDb().messageDao()

        // The insert runs on IO, and the Room LiveData observed in loadConversationOrCreateNew
        // then delivers the new row to the list.
        CoroutineScope(Dispatchers.IO).launch {
            messageDao.insertMessage(message)
            Log.d("ChatFragment", "Message saved to DB via addMessageToDB: ${message.content}")
        }
    }

    private fun addMessageToDatabase(messageContent: String, isUserMessage: Boolean) {
        Log.d("ChatFragment", "Preparing message for DB: $messageContent (isUser: $isUserMessage)")

        // Copying the mutable property into a local val lets Kotlin smart-cast it to non-null for
        // the rest of the method.
        val currentConversationId = conversationId // local val for safety
        if (currentConversationId == null) {
            Log.e("ChatFragment", "Cannot save message, conversationId is null.")
            return
        }

        // The stored role uses the chat API's naming, user or assistant, depending on who wrote
        // the text.
        val senderRole = if (isUserMessage) {
            "user"
        } else {
            "assistant"
        }

        val message = Message(
            conversationId = currentConversationId.toInt(),
            role = senderRole, // Assign the role
            content = messageContent
        )

        addMessageToDB(message)
    }

    // Accepts a nullable user name and program list
    private fun sendMessageToChatGPT(question: String, userName: String?, userPrograms: List<String>?) {
        Log.d("ChatFragment_PromptData", "User Programs: $userPrograms")

        // --- Prompt construction ---
        var userContextInfo = ""
        if (!userName.isNullOrBlank()) {
            userContextInfo += "The user's name is $userName. "
        }
        if (!userPrograms.isNullOrEmpty()) {
            val programsString = userPrograms.joinToString(", ")
            userContextInfo += "${if (userName.isNullOrBlank()) "The user" else userName} is currently doing the following physiotherapy programs: $programsString. "
        }

        // Fixed persona and scope rules sent as the system message on every request.
        var finalSystemMessage = """You are RehabEase AI, a smart physiotherapy assistant.
Act like a skilled, no-nonsense doctor.
Your primary goal is to provide **extremely clear, concise, and short** expert answers strictly about physiotherapy and rehabilitation for any body part.
Keep your answers as brief as possible while still being helpful.
Do not answer any questions outside the topic of physiotherapy and rehabilitation.
If asked about your origin or who developed you, reply ONLY with:
“I was developed by Brightpath company. My data comes from OpenAI models.”
Maintain a professional, direct, and focused tone. Avoid pleasantries or conversational filler."""

        // Append user context only when there is some
        if (userContextInfo.isNotBlank()) {
            // Appended only when there is some user context; trimIndent strips the shared
            // indentation of this added block only.
            finalSystemMessage += """

        Additional context about the current user:
        $userContextInfo
        Tailor your responses, where appropriate, considering this information. For example, if they ask about an exercise, and it's part of their listed programs, you can acknowledge that. If they ask a general question, you can use their name to personalize the response slightly if it feels natural for a doctor.
        """.trimIndent()
        }

        Log.d("ChatFragment", "System Prompt: $finalSystemMessage")
        Log.d("ChatFragment", "User Question: $question")

        // Only the system prompt and this single question are sent; earlier stored messages are
        // not included, so the model sees no chat history.
        val request = ChatRequest(
            model = "gpt-4",
            messages = listOf(
                mapOf("role" to "system", "content" to finalSystemMessage),
                mapOf("role" to "user", "content" to question)
            )
        )

        // Save user's raw question to the database
        addMessageToDatabase(question, true)

        // enqueue runs the call asynchronously, and on Android Retrofit delivers these callbacks
        // on the main thread.
        RetrofitClient.api.sendMessage(request).enqueue(object : Callback<ChatResponse> {
            override fun onResponse(call: Call<ChatResponse>, response: Response<ChatResponse>) {
                if (response.isSuccessful) {
                    // Falls back to "No response" when the body, the first choice or its message
                    // content is missing.
                    val reply = response.body()?.choices?.firstOrNull()?.message?.content ?: "No response"
                    // Save GPT's reply to the database
                    addMessageToDatabase(reply, false)
                } else {
                    Log.e("ChatFragment", "API Error: ${response.code()} - ${response.errorBody()?.string()}")
                    // An HTTP error is stored as an assistant message, so the user sees it in the
                    // chat list with its status code.
                    val errorMsg = "Sorry, I encountered an error (Code: ${response.code()}). Please try again."
                    addMessageToDatabase(errorMsg, false)
                }
            }

            override fun onFailure(call: Call<ChatResponse>, t: Throwable) {
                Log.e("ChatFragment", "API Failure: ${t.message}", t)
                // A transport failure, such as no connectivity, is likewise stored as an assistant
                // message rather than shown separately.
                val failureMsg = "Sorry, I couldn't connect. Please check your internet connection."
                addMessageToDatabase(failureMsg, false)
            }
        })
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding releases the old view hierarchy, and binding must not be read again
        // until the next onCreateView.
        _binding = null // Clean up binding instance
    }
}
