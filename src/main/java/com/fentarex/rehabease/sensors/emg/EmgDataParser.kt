/*
 * Accumulates incoming byte chunks until a 60-byte packet is buffered, then decodes the 54 bytes
 * after the six-byte header into 18 signed 24-bit samples scaled to millivolts. The buffer is
 * emptied after each packet and on any header mismatch, so bytes beyond one packet in the buffer
 * are dropped. Realignment depends on a later chunk starting with the header.
 */
package com.fentarex.rehabease.sensors.emg

class EmgDataParser {

    private val header = byteArrayOf(0x7E, 0x7E, 0x7E, 0x7E, 0x7E,0x7E)
    private val buffer = ArrayDeque<Byte>()

    companion object {
        private const val HIGH_PASS_FILTER_CUTOFF = 20.0 // Hz
        private const val LOW_PASS_FILTER_CUTOFF = 450.0 // Hz


        private const val VOLTAGE_RANGE = 400 // 400mV
        private const val MAX_VALUE = 8388607 // 2^23 - 1
    }

    fun processData(datas: ByteArray): EmgData? {

        buffer.addAll(datas.toList())

        if (buffer.size > header.size && !buffer.take(header.size).toByteArray().contentEquals(header)) {
            buffer.clear()
            return null
        }

        if (buffer.size >= 60) {
            val packet = buffer.take(60).toByteArray()
            val signalData = packet.sliceArray(6 until 60)
            buffer.clear()
            return parseSignalData(signalData)
        }

        return null
    }

    private fun parseSignalData(data: ByteArray): EmgData {

        val rawSignals = mutableListOf<Float>()

        for (i in 0 until 18) {
            // The value is big-endian; the first byte stays signed so its sign extends through shl
            // 16, e.g. bytes FF FF FF give -1.
            val signalValue = (data[i * 3].toInt() shl 16) or ((data[i * 3 + 1].toInt() and 0xFF) shl 8) or (data[i * 3 + 2].toInt() and 0xFF)

            // Example: 8388607 scales to 400 mV, and -8388608 to about -400 mV.
            val mv = signalValue.toDouble() / MAX_VALUE * VOLTAGE_RANGE

            rawSignals.add(mv.toFloat())
        }

        return EmgData(rawSignals, false)
    }


}
