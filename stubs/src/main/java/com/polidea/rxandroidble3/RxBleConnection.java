// Stands in for RxAndroidBle 3's RxBleConnection: a link to a stand-in sensor that streams after command 9 until command 10.
package com.polidea.rxandroidble3;

import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Single;

public class RxBleConnection {
    private static final UUID SERVICE = UUID.fromString("0000ffe0-0000-1000-8000-00805f9b34fb");
    private static final UUID CHAR_RW = UUID.fromString("0000ffe1-0000-1000-8000-00805f9b34fb");
    private static final double ARM_PERIOD_S = 4;
    private final boolean emg;
    private volatile boolean streaming;

    RxBleConnection(boolean emg) {
        this.emg = emg;
    }

    public Single<List<BluetoothGattService>> discoverServices() {
        BluetoothGattService service = new BluetoothGattService(SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        service.addCharacteristic(new BluetoothGattCharacteristic(CHAR_RW,
                BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_NOTIFY,
                BluetoothGattCharacteristic.PERMISSION_WRITE));
        return Single.just(Collections.singletonList(service));
    }

    /** Command 9 starts the sensor's stream, command 10 stops it. */
    public Single<byte[]> writeCharacteristic(UUID uuid, byte[] data) {
        return Single.fromCallable(() -> {
            if (!CHAR_RW.equals(uuid)) throw new IllegalArgumentException("No characteristic " + uuid);
            if (data.length == 1 && (data[0] == 9 || data[0] == 10)) streaming = data[0] == 9;
            return data;
        });
    }

    /** One packet every 40 ms (EMG) or 50 ms (IMU) while streaming, sent in notifications of at most 20 bytes. */
    public Observable<Observable<byte[]>> setupNotification(UUID uuid) {
        if (!CHAR_RW.equals(uuid)) return Observable.error(new IllegalArgumentException("No characteristic " + uuid));
        long periodMs = emg ? 40 : 50;
        return Observable.just(Observable.interval(periodMs, TimeUnit.MILLISECONDS)
                .filter(tick -> streaming)
                .flatMapIterable(tick -> notifications(emg ? emgPacket(tick * periodMs / 1000.0) : imuPacket(tick * periodMs / 1000.0))));
    }

    // The arm swings from 0 to 90 degrees and back every ARM_PERIOD_S seconds.
    private static double armAngle(double t) {
        return 45 - 45 * Math.cos(2 * Math.PI * t / ARM_PERIOD_S);
    }

    // 4 header bytes 0x7E, then acceleration x y z (g), gyro x y z (deg/s), angle x y (deg) and temperature (C),
    // each a big-endian int of thousandths.
    private static byte[] imuPacket(double t) {
        double angle = armAngle(t);
        double gyroX = 45 * 2 * Math.PI / ARM_PERIOD_S * Math.sin(2 * Math.PI * t / ARM_PERIOD_S);
        double temperature = 31 + 2 * t / (t + 60);
        ByteBuffer packet = ByteBuffer.allocate(40).putInt(0x7E7E7E7E);
        for (double value : new double[]{Math.sin(Math.toRadians(angle)), 0, Math.cos(Math.toRadians(angle)),
                gyroX, 0, 0, angle, 0, temperature}) {
            packet.putInt((int) Math.round(value * 1000));
        }
        return packet.array();
    }

    // 6 header bytes 0x7E, then 18 big-endian signed 24-bit samples (full scale 400 mV) at 450 Hz of a 75 Hz
    // muscle signal whose amplitude grows from 0.15 to 0.5 mV as the arm lifts.
    private static byte[] emgPacket(double t) {
        double amplitude = 0.15 + 0.35 * armAngle(t) / 90;
        byte[] packet = new byte[60];
        Arrays.fill(packet, 0, 6, (byte) 0x7E);
        for (int i = 0; i < 18; i++) {
            int sample = (int) Math.round(amplitude * Math.sin(2 * Math.PI * 75 * (t + i / 450.0)) / 400 * 8388607);
            packet[6 + 3 * i] = (byte) (sample >> 16);
            packet[7 + 3 * i] = (byte) (sample >> 8);
            packet[8 + 3 * i] = (byte) sample;
        }
        return packet;
    }

    private static List<byte[]> notifications(byte[] packet) {
        List<byte[]> parts = new ArrayList<>();
        for (int i = 0; i < packet.length; i += 20) parts.add(Arrays.copyOfRange(packet, i, Math.min(i + 20, packet.length)));
        return parts;
    }
}
