/*
 * Names the four question kinds; QuestionAdapter gives each its own layout.
 */
package com.fentarex.rehabease.questions

enum class QuestionType {
    SINGLE_CHOICE,
    MULTIPLE_CHOICE,
    TEXT,
    INTRO // Introduction page
}
