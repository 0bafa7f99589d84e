/*
 * Estimates a joint angle from each IMU reading and counts repetitions that travel from the min
 * angle to the max angle. put blends a gyro-integrated X angle with an accelerometer tilt angle
 * into rom, then runs a two-state counter. Coming within threshold of min re-arms it, and coming
 * within threshold of max while started counts once and disarms it. start and stop gate only the
 * counting; rom and re-arming keep updating while stopped.
 */
package com.fentarex.rehabease.sensors.imu

import com.fentarex.rehabease.utils.Util
import kotlin.math.abs
import kotlin.math.atan2
import kotlin.math.pow
import kotlin.math.sqrt

class ImuAnalyzer(private val min: Int, private val max: Int) {
    private val alpha = 0.98f
    private var previousTime: Long = 0
    private var previousAngleX: Float = 0.0f
    private var previousAngleY: Float = 0.0f
    var rom = -1
    var count = 0
        private set

    private var threshold = 5

    private var started: Boolean = false

    private var isReadyToCount = true

    fun start() {
        started = true
    }

    fun stop() {
        started = false
    }

    fun put(imu: ImuData) {
        val currentTime = System.currentTimeMillis()
        // The first call uses a 1 ms step because there is no earlier timestamp.
        val deltaTime = if (previousTime == 0L) 0.001f else (currentTime - previousTime) / 1000.0f
        previousTime = currentTime

        // Integration starts from the previous reading's parsed angleX, not from the previous rom.
        val gyroAngleX = previousAngleX + imu.gyroX * deltaTime
        val gyroAngleY = previousAngleY + imu.gyroY * deltaTime

        val accelAngleX = Math.toDegrees(
            atan2(
                imu.accelerationX.toDouble(),
                sqrt(imu.accelerationY.toDouble().pow(2) + imu.accelerationZ.toDouble().pow(2))
            )
        ).toFloat()

        // Complementary filter: gyro-integrated angle blended with the accelerometer angle
        rom = (alpha * gyroAngleX + (1 - alpha) * accelAngleX).toInt()

        // The check is strict: with min 0 and threshold 5, a rom of 4 re-arms but a rom of 5 does
        // not.
        if (abs(rom - min) < threshold && !isReadyToCount) {
            isReadyToCount = true
            Util.log("isReadyToCount rom = $rom, abs(rom - min) = ${abs(rom - min)}")
        }

        // The counter starts armed, so the first approach to max counts without a prior visit to
        // min.
        if (abs(rom - max) < threshold && isReadyToCount && started) {
            count++
            isReadyToCount = false
            Util.log("Count = $count")
            Util.log("Count rom = $rom, abs(rom - max) = ${abs(rom - max)}")
        }

        previousAngleX = imu.angleX
        previousAngleY = imu.angleY
    }
}
