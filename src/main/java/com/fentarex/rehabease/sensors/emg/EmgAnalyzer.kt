/*
 * Turns each batch of EMG values into a fatigue score, then maps that score to advice text and a
 * color resource. Both getters read the fatigue field set by put, so they always agree on one of
 * three bands: below 50, from 50 up to 80, and 80 or above. Before any put, the -1 value falls in
 * the lowest band.
 */
package com.fentarex.rehabease.sensors.emg

import kotlin.math.pow
import kotlin.math.sqrt

class EmgAnalyzer {

    private var previousTime: Long = 0

    // RMS of the samples as a percentage of the maximum voluntary contraction; -1 until data arrives
    var fatigue: Float = -1f

    fun put(emg: EmgData) {
        val now = System.currentTimeMillis()
        if (previousTime != 0L) {
            val deltaTimeInS = (now - previousTime) / 1000f

        }
        previousTime = now
        // The RMS is the sum of squares divided by the count, then square-rooted. An empty list
        // gives NaN, which fails both comparisons below and lands in the highest band.
        val rms = sqrt(
            emg.mvs.fold(0.0, { accumulator, next -> accumulator + next.toDouble().pow(2) }) / emg.mvs.size
        ).toFloat()
        val mvc = 0.4f
        // Example: an RMS of 0.3 gives 0.3 / 0.4 * 100 = 75, which is the moderate band.
        fatigue = rms / mvc * 100
    }

    val fatigueDescription: List<String>? get() {
        if (fatigue < 50f) return null
    if (fatigue < 80f) return mutableListOf<String>(
        "• Moderate Fatigue (Warning Stage)",
        "- Feeling a bit tired? Try adjusting your grip or taking short breaks.",
        "- Your muscles are working hard! Slow down a little and focus on smooth movements.",
        "- Fatigue is increasing. remember, quality over quantity! Reduce effort slightly.",
    )
    return mutableListOf<String>(
        "• High Fatigue (Rest Recommended)",
        "- Fatigue detected! Loosen your grip and take a short rest before continuing.",
        "- Your muscles are struggling! Reduce intensity or stop for recovery.",
        "- You’re pushing too hard! A short break now will help prevent injury.",
    )
}

    val fatigueColor: Int get() {
        return if (fatigue < 50f) {
            android.R.color.holo_green_dark
        } else if (fatigue < 80f) {
            android.R.color.holo_orange_light
        } else {
            android.R.color.holo_red_dark
        }
    }



}
