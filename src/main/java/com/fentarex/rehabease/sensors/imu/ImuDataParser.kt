/*
 * Accumulates byte chunks until a 40-byte packet is buffered, then decodes nine fixed-point fields
 * from the bytes after the four-byte header and stamps the result with the current time. The
 * buffer is cleared after each packet and on any header mismatch, so extra bytes in the buffer are
 * dropped. The header is checked only once more than four bytes are buffered.
 */
package com.fentarex.rehabease.sensors.imu

class ImuDataParser {

    private val header = byteArrayOf(0x7E, 0x7E, 0x7E, 0x7E)
    private val buffer = ArrayDeque<Byte>()

    fun parseImuData(datas: ByteArray): ImuData? {

        buffer.addAll(datas.toList())
        if (buffer.size > header.size && !buffer.take(header.size).toByteArray().contentEquals(header)) {
            buffer.clear()
            return null
        }

        if (buffer.size >= 40) {
            val packet = buffer.take(40).toByteArray()
            // Slicing 0 until 40 keeps the whole packet, header included, so the field offsets
            // below start at 4.
            val signalData = packet.sliceArray(0 until 40)
            buffer.clear()
            return processImuPacket(signalData)
        }

        return null
    }

    private fun processImuPacket(packet: ByteArray): ImuData {

        val accelerationX = bytesToFloat(packet.sliceArray(4..7))
        val accelerationY = bytesToFloat(packet.sliceArray(8..11))
        val accelerationZ = bytesToFloat(packet.sliceArray(12..15))
        val gyroX = bytesToFloat(packet.sliceArray(16..19))
        val gyroY = bytesToFloat(packet.sliceArray(20..23))
        val gyroZ = bytesToFloat(packet.sliceArray(24..27))
        val angleX = bytesToFloat(packet.sliceArray(28..31))
        val angleY = bytesToFloat(packet.sliceArray(32..35))
        val temperature = bytesToFloat(packet.sliceArray(36..39))
        return ImuData(System.currentTimeMillis(), accelerationX, accelerationY, accelerationZ, gyroX, gyroY, gyroZ, angleX, angleY, temperature, false)
    }
    /**
     * Reads four bytes as a big-endian signed 32-bit integer and divides by 1000; e.g. 00 00 03 E8
     * is 1000, giving 1.0. Infix and and shl share one precedence and apply left to right, so each
     * byte is masked before it is shifted.
     */
    private fun bytesToFloat(bytes: ByteArray): Float {
        val value = (bytes[0].toInt() and 0xFF shl 24) or
                (bytes[1].toInt() and 0xFF shl 16) or
                (bytes[2].toInt() and 0xFF shl 8) or
                (bytes[3].toInt() and 0xFF)
        return value / 1000.0f
    }
}
