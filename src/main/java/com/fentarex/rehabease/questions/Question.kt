/*
 * Holds one question's prompt, its kind, any choices and whether it may be skipped.
 */
package com.fentarex.rehabease.questions

data class Question(
    val questionText: String,
    val type: QuestionType,
    val options: List<String> = emptyList(),
    val isOptional: Boolean = false
)
