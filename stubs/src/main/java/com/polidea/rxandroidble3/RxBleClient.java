// Stands in for RxAndroidBle 3's RxBleClient: its scan finds two stand-in sensors, one EMG and one IMU.
package com.polidea.rxandroidble3;

import android.content.Context;

import com.polidea.rxandroidble3.scan.ScanResult;

import java.util.concurrent.TimeUnit;

import io.reactivex.rxjava3.core.Observable;

public class RxBleClient {
    private final RxBleDevice[] devices = {
            new RxBleDevice("EMG stand-in sensor", true), new RxBleDevice("IMU stand-in sensor", false)};

    public static RxBleClient create(Context context) {
        return new RxBleClient();
    }

    /** Each sensor advertises every 0.4 s, in turn, until the scan is disposed. */
    public Observable<ScanResult> scanBleDevices() {
        return Observable.interval(200, TimeUnit.MILLISECONDS)
                .map(i -> new ScanResult(devices[(int) (i % devices.length)]));
    }
}
