package com.fentarex.rehabease.screens.dr.patient

/**
 * Model class for radio button options with text and icon
 */
data class RadioItem(
    val text: String,
    val iconRes: Int
)
