/*
 * Unit tests of the sensor parsers and analyzers, using hand-built packets. EmgDataParser and
 * ImuDataParser receive packets cut into 20-byte pieces and must return data only once a packet is
 * whole, dropping bytes that lack the header. ImuAnalyzer counts repetitions between its min and
 * max angles, and only while started. EmgAnalyzer maps signal size to a fatigue value, a
 * description and a color.
 */
package com.fentarex.rehabease.sensors

import com.fentarex.rehabease.sensors.emg.EmgAnalyzer
import com.fentarex.rehabease.sensors.emg.EmgData
import com.fentarex.rehabease.sensors.emg.EmgDataParser
import com.fentarex.rehabease.sensors.imu.ImuAnalyzer
import com.fentarex.rehabease.sensors.imu.ImuData
import com.fentarex.rehabease.sensors.imu.ImuDataParser
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.nio.ByteBuffer
import kotlin.math.cos
import kotlin.math.sin

@RunWith(RobolectricTestRunner::class)
class SensorDataTest {

    /**
     * An EMG packet has six 0x7E header bytes, then each sample as three big-endian bytes (the low
     * 24 bits of the Int). So 18 samples make a 60-byte packet.
     */
    private fun emgPacket(samples: List<Int>): ByteArray =
        ByteArray(6) { 0x7E } + samples.flatMap { listOf((it shr 16).toByte(), (it shr 8).toByte(), it.toByte()) }

    /**
     * An IMU packet has the 4-byte header 0x7E7E7E7E, then big-endian ints in thousandths. The 40
     * bytes hold nine values, and any slot not passed stays zero.
     */
    private fun imuPacket(vararg thousandths: Int): ByteArray =
        ByteBuffer.allocate(40).putInt(0x7E7E7E7E).apply { thousandths.forEach { putInt(it) } }.array()

    @Test
    fun emgPacketSplitAcrossNotificationsIsParsedOnceWhole() {
        val parser = EmgDataParser()
        // The samples cycle through 0x400000, its negative, and 0. 0x400000 is 4194304, about half
        // of the 24-bit maximum 0x7FFFFF, and is expected to read as 200.
        val packet = emgPacket(List(18) { listOf(0x400000, -0x400000, 0)[it % 3] })

        // The first two 20-byte pieces give null; the third completes the packet and yields all 18
        // values.
        assertNull(parser.processData(packet.copyOfRange(0, 20)))
        assertNull(parser.processData(packet.copyOfRange(20, 40)))
        val mvs = parser.processData(packet.copyOfRange(40, 60))!!.mvs

        assertEquals(18, mvs.size)
        assertEquals(200f, mvs[0], 0.01f)
        assertEquals(-200f, mvs[1], 0.01f)
        assertEquals(0f, mvs[2], 0f)
    }

    @Test
    fun bytesWithAWrongHeaderAreDroppedAndTheNextPacketParses() {
        val emg = EmgDataParser()
        // Twenty bytes without the header yield nothing, yet the next whole packet still parses:
        // -0x200000 is half of -0x400000 and reads as -100.
        assertNull(emg.processData(ByteArray(20) { 1 }))
        assertEquals(-100f, emg.processData(emgPacket(List(18) { -0x200000 }))!!.mvs[17], 0.01f)

        val imu = ImuDataParser()
        // Three 0x7E bytes followed by other bytes do not make a header, so they are rejected.
        assertNull(imu.parseImuData(byteArrayOf(0x7E, 0x7E, 0x7E, 0, 5, 5)))
        val packet = imuPacket(1000, 0, 0, 250, 0, 0, 45500, -3000, -1250)
        assertNull(imu.parseImuData(packet.copyOfRange(0, 20)))
        val data = imu.parseImuData(packet.copyOfRange(20, 40))!!
        // Thousandths become units: 1000 gives 1, 250 gives 0.25, 45500 gives 45.5, -3000 gives
        // -3, and -1250 gives -1.25.
        assertEquals(1f, data.accelerationX, 0f)
        assertEquals(0.25f, data.gyroX, 0f)
        assertEquals(45.5f, data.angleX, 0f)
        assertEquals(-3f, data.angleY, 0f)
        assertEquals(-1.25f, data.temperature, 0f)
    }

    @Test
    fun aRepetitionCountsOncePerArmingAndOnlyWhileStarted() {
        val analyzer = ImuAnalyzer(min = 0, max = 45)
        // Each angle is held for two samples: the filter starts from the previous sample's angle.
        fun arm(vararg angles: Int) = angles.forEach { angle ->
            val rad = Math.toRadians(angle.toDouble())
            repeat(2) {
                analyzer.put(ImuData(0, sin(rad).toFloat(), 0f, cos(rad).toFloat(), 0f, 0f, 0f, angle.toFloat(), 0f, 30f))
            }
        }

        // Reaching max before start, without first passing through min, does not count.
        arm(45)
        assertEquals(0, analyzer.count)
        arm(0)
        analyzer.start()
        // After arming at 0 and calling start, reaching 45 counts once. The wobble to 44 and 46
        // around max adds nothing.
        arm(45, 44, 46)
        assertEquals(1, analyzer.count)
        // Dropping only to 20 does not re-arm, so the next 45 is not counted. Dropping to 2 is
        // close enough to min to re-arm, so the 45 after it counts.
        arm(20, 45)
        assertEquals(1, analyzer.count)
        arm(2, 45)
        assertEquals(2, analyzer.count)
        // After stop, even a full swing from 0 to 45 is ignored.
        analyzer.stop()
        arm(0, 45)
        assertEquals(2, analyzer.count)
    }

    @Test
    fun fatigueFallsIntoItsBands() {
        // Each analyzer gets 18 samples alternating between +mv and -mv. The expected fatigue is
        // 25 at 0.1 and 65 at 0.26. The description and color move from none and green, to
        // moderate and orange, to high and red at 0.36.
        fun fatigueAt(mv: Float) = EmgAnalyzer().apply { put(EmgData(List(18) { if (it % 2 == 0) mv else -mv })) }

        val low = fatigueAt(0.1f)
        assertEquals(25f, low.fatigue, 0.01f)
        assertNull(low.fatigueDescription)
        assertEquals(android.R.color.holo_green_dark, low.fatigueColor)

        val moderate = fatigueAt(0.26f)
        assertEquals(65f, moderate.fatigue, 0.01f)
        assertEquals("• Moderate Fatigue (Warning Stage)", moderate.fatigueDescription!!.first())
        assertEquals(android.R.color.holo_orange_light, moderate.fatigueColor)

        val high = fatigueAt(0.36f)
        assertEquals("• High Fatigue (Rest Recommended)", high.fatigueDescription!!.first())
        assertEquals(android.R.color.holo_red_dark, high.fatigueColor)
    }
}
