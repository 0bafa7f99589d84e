/*
 * Runs a questionnaire in a ViewPager2 with one page per entry of questions, and saves the answers
 * when the last page is passed. QuestionAdapter reports each answer through onAnswerSubmitted,
 * which stores it in answersMap. It reports each Next press through onNextClicked, which moves the
 * pager forward until the final position. At the end, finishWizard turns the map into JSON with
 * Gson, writes it on an IO coroutine and closes the activity.
 */
package com.fentarex.rehabease.questions

import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity
import androidx.viewpager2.widget.ViewPager2

import com.google.gson.Gson
import com.fentarex.rehabease.R
import com.fentarex.rehabease.db.DatabaseProvider
import com.fentarex.rehabease.models.QAData
import com.fentarex.rehabease.utils.Util

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class WizardActivity : AppCompatActivity() {

    private lateinit var viewPager: ViewPager2
    private lateinit var adapter: QuestionAdapter
    /**
     * The list order is the page order, and the list size decides where onNextClicked stops moving
     * forward and finishes instead.
     */
    private val questions = listOf(
        Question(
            questionText = "برای بهبود عملکرد هوش مصنوعی و ارائه پاسخ‌های دقیق‌تر، از شما خواسته می‌شود به چند سوال ساده پاسخ دهید.\n" +
                    "اطلاعات شما کاملاً محرمانه است و افشا نخواهد شد.\n" +
                    "لطفاً ادامه دهید تا سوالات شروع شوند.",
            type = QuestionType.INTRO
        ),
        Question("سن شما چقدر است؟", QuestionType.TEXT),
        Question("جنسیت شما چیست؟", QuestionType.SINGLE_CHOICE, listOf("مرد", "زن")),
        Question("در حال حاضر بیماری خاصی دارید؟", QuestionType.TEXT, isOptional = true),
        Question("داروی خاصی مصرف میکنید؟", QuestionType.TEXT, isOptional = true),
        Question(
            "آیا در گذشته جراحی یا عمل پزشکی داشته اید؟",
            QuestionType.TEXT,
            isOptional = true
        ),
        Question("آیا سابقه بیماری های خانوادگی دارید؟", QuestionType.TEXT, isOptional = true),
    )

    /**
     * Keyed by question text, so a changed answer overwrites the earlier one and an optional
     * question left blank has an empty answer.
     */
    private val answersMap = mutableMapOf<String, String>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.wizard_activity)

        viewPager = findViewById(R.id.viewPager)

        adapter = QuestionAdapter(
            questions = questions,
            onNextClicked = { position ->
                if (position < questions.size - 1) {
                    // With the seven questions here, positions 0 through 5 move to the next page
                    // and position 6 calls finishWizard.
                    viewPager.currentItem = position + 1
                } else {
                    // Wizard finished
                    finishWizard()
                }
            },
            onAnswerSubmitted = { question, answer ->
                // Save the answer
                answersMap[question] = answer
            }
        )



        viewPager.adapter = adapter
    }
    private fun finishWizard() {
        val db = DatabaseProvider.getDatabase(this)
        val qaDataDao = db.qaDao()
        val gson = Gson()
        // Gson writes the map as one JSON object that maps each question text to its answer.
        val jsonString = gson.toJson(answersMap)

        Util.log(jsonString)

        CoroutineScope(Dispatchers.IO).launch {
            // The id is fixed at 1, so every completed run targets the same row.
            qaDataDao.insertQAData(QAData(id = 1, data = jsonString))
        }

        // finish() does not wait for the insert, and the new CoroutineScope is not tied to this
        // activity's lifecycle, so the write can go on after the activity closes.
        finish()
    }
}
