/*
 * Distinguishes the two sensor kinds, IMU and EMG, as enum constants.
 */
package com.fentarex.rehabease.sensors

enum class SensorType {
    IMU, EMG
}
