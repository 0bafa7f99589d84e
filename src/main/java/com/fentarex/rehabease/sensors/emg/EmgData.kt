/*
 * Holds one batch of EMG sample values and whether they are calibrated.
 */
package com.fentarex.rehabease.sensors.emg

data class EmgData(var mvs: List<Float> = mutableListOf(), var calibrated: Boolean = false) {
    override fun toString(): String {
        return "todo"
    }
}
