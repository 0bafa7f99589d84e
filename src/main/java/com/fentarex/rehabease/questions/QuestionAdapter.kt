/*
 * Displays a list of questions in a RecyclerView, one row each, with a layout chosen by the
 * question's type. getItemViewType turns the type into an integer code, onCreateViewHolder
 * inflates the matching layout into one of four holders, and onBindViewHolder passes each holder
 * its question and position. Each bind fills in the prompt, rebuilds any option widgets and wires
 * the button. On a click, a question row reports the answer through onAnswerSubmitted and then the
 * position through onNextClicked, while the intro row only calls onNextClicked. Single-choice and
 * text rows stay put and show a toast when no answer is given.
 */
package com.fentarex.rehabease.questions

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.RecyclerView
import com.fentarex.rehabease.R

/**
 * The adapter keeps no answers itself; callers get them only through the two callbacks, in the
 * order submit then advance.
 */
class QuestionAdapter(
    private val questions: List<Question>,
    private val onNextClicked: (Int) -> Unit, // Handles showing next question
    private val onAnswerSubmitted: (String, String) -> Unit // Receives question text and answer
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * These view-type codes only have to differ from one another so each question type gets its
     * own holder.
     */
    companion object {
        private const val TYPE_SINGLE_CHOICE = 1
        private const val TYPE_MULTIPLE_CHOICE = 2
        private const val TYPE_TEXT = 3
        private const val TYPE_INTRO = 4 // Intro slide
    }

    /**
     * The when covers every QuestionType, so adding an enum value without a branch here fails to
     * compile.
     */
    override fun getItemViewType(position: Int): Int {
        return when (questions[position].type) {
            QuestionType.SINGLE_CHOICE -> TYPE_SINGLE_CHOICE
            QuestionType.MULTIPLE_CHOICE -> TYPE_MULTIPLE_CHOICE
            QuestionType.TEXT -> TYPE_TEXT
            QuestionType.INTRO -> TYPE_INTRO
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        // Only a code that getItemViewType never returns reaches the else branch, which falls back
        // to a text row.
        return when (viewType) {
            TYPE_SINGLE_CHOICE -> SingleChoiceViewHolder(
                layoutInflater.inflate(R.layout.item_question_single_choice, parent, false)
            )
            TYPE_MULTIPLE_CHOICE -> MultipleChoiceViewHolder(
                layoutInflater.inflate(R.layout.item_question_multiple_choice, parent, false)
            )
            TYPE_TEXT -> TextQuestionViewHolder(
                layoutInflater.inflate(R.layout.item_question_text, parent, false)
            )
            TYPE_INTRO -> IntroViewHolder(
                layoutInflater.inflate(R.layout.item_intro, parent, false)
            )
            else -> TextQuestionViewHolder(
                layoutInflater.inflate(R.layout.item_question_text, parent, false)
            )
        }
    }

    /**
     * Holders are recycled across positions, so each bind must reset its widgets and replace its
     * click listener.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val question = questions[position]

        when (holder) {
            is SingleChoiceViewHolder -> holder.bind(question, position)
            is MultipleChoiceViewHolder -> holder.bind(question, position)
            is TextQuestionViewHolder -> holder.bind(question, position)
            is IntroViewHolder -> holder.bind(question, position)
        }
    }

    override fun getItemCount() = questions.size

    /**
     * The intro row has no progress label and sends no answer.
     */
    inner class IntroViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val questionText: TextView = itemView.findViewById(R.id.questionText)
        private val nextButton: Button = itemView.findViewById(R.id.nextButton)

        fun bind(question: Question, position: Int) {
            questionText.text = question.questionText

            // Move on from the intro page
            nextButton.setOnClickListener {
                // The position is captured when the row is bound; the caller decides which row
                // comes next.
                onNextClicked(position)
            }
        }
    }

    /**
     * Views are looked up once, when the holder is created, so a layout missing one of these ids
     * fails at that point.
     */
    inner class MultipleChoiceViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val questionProgress: TextView = itemView.findViewById(R.id.questionProgress)
        private val questionText: TextView = itemView.findViewById(R.id.questionText)
        private val checkboxGroup: LinearLayout = itemView.findViewById(R.id.checkboxGroup)
        private val nextButton: Button = itemView.findViewById(R.id.nextButton)

        fun bind(question: Question, position: Int) {
            // The count is position over size minus one, which reads correctly when position 0
            // holds the intro; for example, five items make the question at position 3 show "3 of
            // 4".
            questionProgress.text = "$position of ${questions.size - 1}"
            questionText.text = question.questionText
            // A recycled holder still carries the checkboxes of the question it showed last, so
            // they are cleared before new ones are added.
            checkboxGroup.removeAllViews()

            // A new list is made for each bind, and checking or unchecking a box adds or removes
            // its label, so the saved order follows the clicks.
            val selectedOptions = mutableListOf<String>()

            for (option in question.options) {
                val checkbox = CheckBox(itemView.context)
                checkbox.text = option
                checkbox.setOnCheckedChangeListener { _, isChecked ->
                    if (isChecked) selectedOptions.add(option)
                    else selectedOptions.remove(option)
                }
                checkboxGroup.addView(checkbox)
            }

            // The last row is labelled Finish but still calls onNextClicked, so what finishing
            // does is up to the caller.
            nextButton.text = if (position == questions.size - 1) "Finish" else "Next"

            nextButton.setOnClickListener {
                // Labels are joined with commas as they are, so checking "B" then "A" gives "B,A",
                // and nothing checked gives an empty string.
                onAnswerSubmitted(question.questionText, selectedOptions.joinToString(","))
                onNextClicked(position)
            }
        }
    }

    inner class SingleChoiceViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val questionProgress: TextView = itemView.findViewById(R.id.questionProgress)
        private val questionText: TextView = itemView.findViewById(R.id.questionText)
        private val radioGroup: RadioGroup = itemView.findViewById(R.id.radioGroupOptions)
        private val nextButton: Button = itemView.findViewById(R.id.nextButton)

        fun bind(question: Question, position: Int) {
            questionProgress.text = "$position of ${questions.size - 1}"
            questionText.text = question.questionText
            radioGroup.removeAllViews()

            // These buttons get no ids in code; RadioGroup generates an id for each child it adds,
            // and checkedRadioButtonId returns that id.
            for (option in question.options) {
                val radioButton = RadioButton(itemView.context)
                radioButton.text = option
                radioGroup.addView(radioButton)
            }

            nextButton.text = if (position == questions.size - 1) "Finish" else "Next"

            nextButton.setOnClickListener {
                // -1 means nothing is checked; the answer sent is the checked button's label, not
                // its index.
                val selectedOptionId = radioGroup.checkedRadioButtonId
                if (selectedOptionId != -1) {
                    val selectedOption = itemView.findViewById<RadioButton>(selectedOptionId).text.toString()
                    onAnswerSubmitted(question.questionText, selectedOption)
                    onNextClicked(position)
                } else {
                    Toast.makeText(itemView.context, "Please select an option", Toast.LENGTH_SHORT).show()
                }
            }
        }
    }

    inner class TextQuestionViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val questionProgress: TextView = itemView.findViewById(R.id.questionProgress)
        private val questionText: TextView = itemView.findViewById(R.id.questionText)
        private val editTextAnswer: EditText = itemView.findViewById(R.id.editTextAnswer)
        private val nextButton: Button = itemView.findViewById(R.id.nextButton)

        fun bind(question: Question, position: Int) {
            questionProgress.text = "$position of ${questions.size - 1}"
            questionText.text = question.questionText
            // Typed text is not kept when a row is rebound, so a recycled field is blanked rather
            // than showing another question's answer.
            editTextAnswer.setText("")

            nextButton.text = if (position == questions.size - 1) "Finish" else "Next"

            nextButton.setOnClickListener {
                val answer = editTextAnswer.text.toString()
                // An empty answer is refused unless the question is optional; spaces alone pass.
                if (answer.isNotEmpty() || question.isOptional) {
                    onAnswerSubmitted(question.questionText, answer)
                    onNextClicked(position)
                } else {
                    Toast.makeText(itemView.context, "Please enter your answer", Toast.LENGTH_SHORT).show()
                }
            }
        }
    }
}
