/*
 * Maps a reading linearly from min..max onto an integer clamped to 0 to 100.
 */
package com.fentarex.rehabease.sensors.emg

class EmgCalibration(private val min: Float, private val max: Float) {
    fun calibrate(f: Float): Int {
        return ((f - min) / (max - min) * 100).toInt().coerceIn(0, 100)
    }
}
