/*
 * Rescales angleX so that raw x0 becomes 0 and raw x90 becomes 90; each object is converted only
 * once.
 */
package com.fentarex.rehabease.sensors.imu

class ImuCalibration(private val x0: Float, x90: Float) {

    private val slopeX = 90f / (x90 - x0)

    fun calibrate(imuData: ImuData): ImuData {
        if (imuData.calibrated) return imuData
        imuData.angleX = (imuData.angleX - x0) * slopeX
        imuData.calibrated = true
        return imuData
    }


}
