package com.fentarex.rehabease.utils

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout

/**
 * A LinearLayout that shows (expand) or hides (collapse) its children, fading when animated.
 * It starts expanded unless the layout gives it visibility gone.
 */
class ExpandableLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    var isExpanded = visibility == VISIBLE
        private set

    fun expand(animate: Boolean) {
        isExpanded = true
        visibility = VISIBLE
        animate().cancel()
        alpha = if (animate) 0f else 1f
        if (animate) animate().alpha(1f).setDuration(300)
    }

    fun collapse(animate: Boolean) {
        isExpanded = false
        animate().cancel()
        if (!animate) {
            visibility = GONE
            return
        }
        // An expand called before the fade ends keeps the view shown.
        animate().alpha(0f).setDuration(300).withEndAction { if (!isExpanded) visibility = GONE }
    }
}
