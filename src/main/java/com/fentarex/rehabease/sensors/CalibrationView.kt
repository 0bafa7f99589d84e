/*
 * Plots a calibration point on a 10-by-10 grid whose origin sits at the bottom-left corner, inset
 * by margin. setPoint multiplies the raw values by scaleFactor, stores them and calls invalidate.
 * onDraw then flips the canvas so y grows upward before drawing the grid, axes, red point, green
 * markers and labels.
 */
package com.fentarex.rehabease.sensors

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

class CalibrationView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private val axisPaint = Paint().apply {
        color = Color.BLACK
        strokeWidth = 5f
    }
    private val gridPaint = Paint().apply {
        color = Color.LTGRAY
        strokeWidth = 2f
    }
    private val pointPaint = Paint().apply {
        color = Color.RED
        strokeWidth = 10f
    }

    private val greenPoint = Paint().apply {
        color = Color.GREEN
        strokeWidth = 15f
    }

    // 축 글자 페인트
    private val textPaint = Paint().apply {
        color = Color.BLUE
        textSize = 40f
        isAntiAlias = true
    }



    private var pointX = 0f
    private var pointY = 0f
    private val margin = 50f
    /**
     * Each input unit spans 5 pixels, so a grid step of 10 units is 50 pixels and the grid covers
     * 500.
     */
    private var scaleFactor = 5f // 1씩을 5만큼 길게

    fun setPoint(x: Float, y: Float) {
        // 값을 화면 좌표로 변환
        pointX = scaleFactor * x
        // For example, setPoint(3, 4) stores (15, 20), which is drawn 15 pixels right of and 20
        // pixels above the origin.
        pointY = scaleFactor * y
        invalidate() // 화면 다시 그리기
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        // 화면 크기 구하기
        val width = width.toFloat()
        val height = height.toFloat()

        // 원점을 왼쪽 아래로, y축 아래를 음수로
        canvas.translate(margin, height - margin)
        // Everything drawn after this uses the flipped system, where positive y points upward.
        canvas.scale(1f, -1f)

        // 간격 10씩 격자 그리기
        val step = 10f * scaleFactor
        for (i in 0..10) {
            canvas.drawLine(i * step, 0f, i * step, 10 * step, gridPaint)
            canvas.drawLine(0f, i * step, 10 * step, i * step, gridPaint)
        }

        // 격자 위에 축 그리기 (굵게)
        canvas.drawLine(-1f, 0f, 10 * step, 0f, axisPaint) // X축
        canvas.drawLine(0f, -1f, 0f, 10 * step, axisPaint) // Y축


        // 포인터 그리기 (원)
        canvas.drawCircle(pointX, pointY, 10f, pointPaint)
        // The green markers sit 9 steps, or 450 pixels, along each axis.
        canvas.drawCircle(0f, 9f * step, 15f, greenPoint) // Y축
        canvas.drawCircle(9f * step, 0f, 15f, greenPoint) // X축

        canvas.save()
        canvas.scale(-1f, 1f)  // X축 반전
        canvas.drawText("X", -11f * step, 10f, textPaint)
        canvas.restore()

        canvas.save()
        // This second flip cancels the one at setup, so the Y label's -11 steps lands 550 pixels
        // above the origin.
        canvas.scale(1f, -1f)  // Y축 반전 해제
        canvas.drawText("Y", 0f, -11f * step, textPaint)
        canvas.restore()
    }
}
