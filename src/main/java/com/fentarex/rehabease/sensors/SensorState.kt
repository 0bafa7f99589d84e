/*
 * Enumerates three sensor states as plain constants: NONE, FOUND and CONNECTED.
 */
package com.fentarex.rehabease.sensors

enum class SensorState {
    NONE,
    FOUND,
    CONNECTED
}
