// Stands in for RxAndroidBle 3's RxBleDevice: a stand-in EMG or IMU sensor, one connection at a time.
package com.polidea.rxandroidble3;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import io.reactivex.rxjava3.core.Observable;

public class RxBleDevice {
    private final String name;
    private final boolean emg;
    private final AtomicBoolean connected = new AtomicBoolean();

    RxBleDevice(String name, boolean emg) {
        this.name = name;
        this.emg = emg;
    }

    public String getName() {
        return name;
    }

    /** The sensor is always in range: it connects after 0.3 s and stays connected until disposed. */
    public Observable<RxBleConnection> establishConnection(boolean autoConnect) {
        return Observable.defer(() -> {
            if (!connected.compareAndSet(false, true)) {
                return Observable.<RxBleConnection>error(new IllegalStateException("Already connected to " + name));
            }
            return Observable.timer(300, TimeUnit.MILLISECONDS)
                    .map(t -> new RxBleConnection(emg))
                    .concatWith(Observable.never())
                    .doFinally(() -> connected.set(false));
        });
    }
}
