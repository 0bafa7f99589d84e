/*
 * Holds one decoded IMU packet with its arrival time. angleX and calibrated are mutable so that
 * calibration can rewrite the same object in place.
 */
package com.fentarex.rehabease.sensors.imu

import java.util.Locale

data class ImuData(
    val receivingTime: Long,
    val accelerationX: Float,
    val accelerationY: Float,
    val accelerationZ: Float,
    val gyroX: Float,
    val gyroY: Float,
    val gyroZ: Float,
    var angleX: Float,
    var angleY: Float,
    val temperature: Float,
    var calibrated: Boolean = false
) {
    override fun toString(): String {
        return "X: ${String.format(Locale.US, "%.2f", angleX)} °"
    }
}
