/*
 * Draws a horizontal track with evenly spaced checkpoint dots and fills it green up to `progress`,
 * a percentage from 0 to 100. The setters clamp their input and call `invalidate()`, so `onDraw`
 * recomputes all geometry from the current width on every frame. `setValueAnimated` feeds each
 * animation frame through the same `progress` setter. `setValue` cancels any running animation, so
 * old frames cannot overwrite the new value.
 */
package com.fentarex.rehabease.utils

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import androidx.core.graphics.toColorInt

class CustomProgressBar @JvmOverloads constructor(
    context: Context, 
    attrs: AttributeSet? = null, 
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private val backgroundPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.WHITE
        strokeWidth = 12f
        strokeCap = Paint.Cap.ROUND
    }

    private val progressPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = "#4CAF50".toColorInt()
        strokeWidth = 12f
        strokeCap = Paint.Cap.ROUND
    }

    private val checkpointPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = "#4CAF50".toColorInt()
    }

    private val checkpointBackgroundPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.WHITE
    }

    var progress: Float = 0f
        set(value) {
            // Out-of-range input is clamped rather than rejected, so 130 becomes 100 and -5
            // becomes 0; either way the view redraws.
            field = value.coerceIn(0f, 100f)
            invalidate()
        }

    private var animator: ValueAnimator? = null

    fun setValue(value: Number) {
        // Without this cancel, a running animator would keep assigning frames and replace the
        // value just set.
        animator?.cancel()
        progress = value.toFloat()
    }

    // Moves from the current progress to value over millis; a newer value cancels the move.
    fun setValueAnimated(value: Number, millis: Long) {
        animator?.cancel()
        // The animation starts from the current `progress`, which may be a mid-animation value, so
        // an interrupted move carries on from where the bar is shown.
        animator = ValueAnimator.ofFloat(progress, value.toFloat()).apply {
            duration = millis
            addUpdateListener { progress = it.animatedValue as Float }
            start()
        }
    }

    private var checkpointCount: Int = 2

    fun setCheckpointCount(count: Int) {
        // A floor of 2 puts one dot at each end of the track and keeps the `checkpointCount - 1`
        // divisor in `onDraw` at least 1.
        checkpointCount = count.coerceAtLeast(2)
        invalidate()
    }

    private val lineHeight = 12f
    private val checkpointRadius = 20f

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        val width = width.toFloat()
        val height = height.toFloat()
        // The track ends are inset by the dot radius plus 10 px so the end dots are not clipped; a
        // 400 px wide view gives startX 30, endX 370 and a 340 px track.
        val startX = checkpointRadius + 10
        val endX = width - startX
        val centerY = height / 2

        // Draw background line
        canvas.drawLine(startX, centerY, endX, centerY, backgroundPaint)

        // Calculate progress position
        val progressWidth = endX - startX
        // With the 340 px track, a progress of 50 maps to 30 + 50 * 340 / 100 = 200.
        val progressX = startX + (progress * progressWidth / 100f)

        // Draw progress line
        if (progress > 0) {
            canvas.drawLine(startX, centerY, progressX, centerY, progressPaint)
        }

        // Draw checkpoints
        for (i in 0 until checkpointCount) {
            val checkpointX = if (checkpointCount == 1) {
                startX + (progressWidth / 2)
            } else {
                // With three checkpoints on the 340 px track, the dots land at x = 30, 200 and
                // 370.
                startX + (i * progressWidth / (checkpointCount - 1))
            }

            // Each dot's threshold is its position as a percentage of the track, so three dots get
            // 0, 50 and 100.
            val checkpointProgress = if (checkpointCount == 1) {
                50f // Center position for single checkpoint
            } else {
                (i * 100f) / (checkpointCount - 1)
            }

            // Because progress never drops below 0, the first dot, whose threshold is 0, is always
            // drawn filled.
            val isCompleted = progress >= checkpointProgress

            // Draw checkpoint circle
            if (isCompleted) {
                // The dot is drawn 3 px smaller than `checkpointRadius`, at 17 px.
                canvas.drawCircle(checkpointX, centerY, checkpointRadius - 3, checkpointPaint)
            } else {
                canvas.drawCircle(checkpointX, centerY, checkpointRadius - 3, checkpointBackgroundPaint)
            }
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The desired height is 60 px: a 40 px dot diameter plus 20 px margin. `resolveSize` lets
        // the parent's exact or at-most height limit override it, while the width is taken
        // straight from the spec.
        val desiredHeight = (checkpointRadius * 2 + 20).toInt()
        val width = MeasureSpec.getSize(widthMeasureSpec)
        val height = resolveSize(desiredHeight, heightMeasureSpec)
        setMeasuredDimension(width, height)
    }
}
