package com.fentarex.rehabease.sensors

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.polidea.rxandroidble3.RxBleClient
import com.polidea.rxandroidble3.RxBleConnection
import com.polidea.rxandroidble3.RxBleDevice
import com.fentarex.rehabease.sensors.emg.EmgData
import com.fentarex.rehabease.sensors.emg.EmgDataParser
import com.fentarex.rehabease.sensors.imu.ImuData
import com.fentarex.rehabease.sensors.imu.ImuDataParser
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.schedulers.Schedulers
import java.util.UUID
import java.util.concurrent.TimeUnit

class SensorViewModel(application: Application) : AndroidViewModel(application) {
    companion object {
        val CC254X_CHAR_RW: UUID = UUID.fromString("0000ffe1-0000-1000-8000-00805f9b34fb")
    }

    private val rxBleClient: RxBleClient = RxBleClient.create(application)
    private val compositeDisposable = CompositeDisposable()
    // The connection streams, kept apart so that stopping a scan leaves them running.
    private var connectionDisposables = CompositeDisposable()
    var emgConnection: RxBleConnection? = null
    var imuConnection: RxBleConnection? = null
    private val emgDataParser = EmgDataParser()
    private val imuDataParser = ImuDataParser()
    var emgDevice: RxBleDevice? = null
    var imuDevice: RxBleDevice? = null

    private val _emgState: MutableLiveData<SensorState> = MutableLiveData(SensorState.NONE)
    val emgState: LiveData<SensorState> = _emgState

    private val _imuState: MutableLiveData<SensorState> = MutableLiveData(SensorState.NONE)
    val imuState: LiveData<SensorState> = _imuState

    private val _scanState: MutableLiveData<ScanState> = MutableLiveData(ScanState.NONE)
    val scanState: LiveData<ScanState> = _scanState

    private val _emgData = MutableLiveData<EmgData>()
    val emgData: LiveData<EmgData> = _emgData

    private val _imuData = MutableLiveData<ImuData>()
    val imuData: LiveData<ImuData> = _imuData

    // scan function ***************************************************************************************************************
    fun startScan() {
        // Guards against starting a second scan while one is running.
        if (_scanState.value == ScanState.SCANNING) return  // Prevent multiple scans

        _scanState.postValue(ScanState.SCANNING)

        val scanDisposable = rxBleClient.scanBleDevices()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { scanResult ->
                    val device = scanResult.bleDevice
                    // Devices with no advertised name are skipped. A name containing both "IMU"
                    // and "EMG" matches the IMU branch first.
                    if (device.name != null) {
                        when {
                            device.name.contains("IMU", ignoreCase = true) -> {
                                // A later match replaces the stored device, so the last advertiser
                                // seen with a matching name wins.
                                imuDevice = device
                                updateSensorState()
                                // Scanning stops only once both sensor types have been found.
                                if (emgDevice != null) {
                                    stopScan()
                                }
                            }
                            device.name.contains("EMG", ignoreCase = true) -> {
                                emgDevice = device
                                updateSensorState()
                                if (imuDevice != null) {
                                    stopScan()
                                }
                            }
                        }
                    }
                },
                {
                    _scanState.postValue(ScanState.NONE)
                    it.printStackTrace()
                },
                { _scanState.postValue(ScanState.NONE) }
            )

        // Stop scanning after 30 seconds if still running
        val timeoutDisposable = Observable.timer(30, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                // If stopScan already ran, this timer was disposed by its clear(), so this check
                // only matters when the scan is still running at 30 seconds.
                if (_scanState.value == ScanState.SCANNING) {
                    stopScan()
                }
            }
        compositeDisposable.add(scanDisposable)
        compositeDisposable.add(timeoutDisposable)

    }

    fun stopScan() {
        _scanState.postValue(ScanState.NONE)
        // clear() disposes the scan and its timeout; the connection streams are kept elsewhere and
        // go on.
        compositeDisposable.clear()  // Stop scanning and clear disposables
    }

    // connect to device function
    fun connectToSensor(sensorType: SensorType) {
        val device = when (sensorType) {
            SensorType.EMG -> emgDevice
            SensorType.IMU -> imuDevice
        } ?: return

        // This attempt's own link, so that its failure clears that link and not another attempt's.
        var link: RxBleConnection? = null
        // false requests a direct connection rather than waiting for the device with autoConnect.
        val connectionDisposable = device.establishConnection(false)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .flatMap { connection ->
                link = connection
                if (sensorType == SensorType.IMU) {
                    imuConnection = connection
                } else {
                    emgConnection = connection
                }
                updateSensorState()
                // Service discovery must finish before the start command and notification setup
                // that follow.
                Observable.fromSingle(connection.discoverServices()).lastElement().toObservable()
                    .map { connection }
            }
            .flatMap { connection ->
                if (sensorType == SensorType.IMU) {
                    _imuState.postValue(SensorState.CONNECTED)
                } else {
                    _emgState.postValue(SensorState.CONNECTED)
                }
                updateSensorState()
                // Sent once per connection, after discovery and before notifications are set up.
                val INTERNAL_SENSOR_START = byteArrayOf(9)
                connection.writeCharacteristic(CC254X_CHAR_RW, INTERNAL_SENSOR_START).toObservable().map { connection }
            }
            .flatMap { connection ->
                connection.setupNotification(CC254X_CHAR_RW).flatMap { it }
            }
            .subscribe(
                { data ->
                    if (sensorType == SensorType.IMU) {
                        val imuData = imuDataParser.parseImuData(data)
                        // Only non-null parser results are posted; null results are dropped.
                        imuData?.let { _imuData.postValue(it) }
                    } else {
                        val emgData = emgDataParser.processData(data)
                        emgData?.let { _emgData.postValue(it) }
                    }
                },
                {
                    // A dropped link is cleared before the state is recomputed from the fields.
                    if (imuConnection === link) imuConnection = null
                    if (emgConnection === link) emgConnection = null
                    updateSensorState()
                    it.printStackTrace()
                }
            )

        connectionDisposables.add(connectionDisposable)
    }

    // connect to all the sensors
    fun connectSensors() {
        connectToSensor(SensorType.EMG)
        connectToSensor(SensorType.IMU)
    }

    fun disconnectSensors() {
        // Send command 10 to any connected sensor; their connection streams end once it is written
        val connections = connectionDisposables
        connectionDisposables = CompositeDisposable()
        sendCommand(10) { connections.dispose() }
        // The command writes are subscribed outside compositeDisposable, so this clear() does not
        // dispose them; it ends the scan and its timeout.
        compositeDisposable.clear()  // Clear all ongoing disposables (scanning)
        imuConnection = null
        emgConnection = null
        updateSensorState()
    }

    // update the current state based on the connection status
    private fun updateSensorState() {
        // Update IMU state based on connection and device availability
        _imuState.postValue(when {
            // A missing device outranks the connection field, so NONE is reported even if a
            // connection is still stored.
            imuDevice == null -> SensorState.NONE
            imuConnection ==null  -> SensorState.FOUND
            else -> SensorState.CONNECTED
        })
        // Update EMG state based on connection and device availability
        _emgState.postValue(when {
            emgDevice == null -> SensorState.NONE
            emgConnection ==null  -> SensorState.FOUND
            else -> SensorState.CONNECTED
        })

        // HIDE is posted only once both devices are known.
        if (emgDevice != null && imuDevice != null) {
            _scanState.postValue(ScanState.HIDE)
        }
    }

    // Send Command function; onSent runs once every write has ended
    private fun sendCommand(command: Int, onSent: () -> Unit) {
        // toByte keeps the low 8 bits, so 10 is sent as the single byte 0x0A.
        val data = byteArrayOf(command.toByte())
        Completable.mergeArrayDelayError(
            // Send command to IMU sensor
            imuConnection?.writeCharacteristic(CC254X_CHAR_RW, data)?.ignoreElement() ?: Completable.complete(),
            // Send command to EMG sensor
            emgConnection?.writeCharacteristic(CC254X_CHAR_RW, data)?.ignoreElement() ?: Completable.complete()
        )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doFinally { onSent() }
            .subscribe(
                { },
                { it.printStackTrace() }
            )
    }
    // Override onCleared to ensure disconnectSensors is called when ViewModel is destroyed
    override fun onCleared() {
        super.onCleared()
        disconnectSensors()  // Ensure sensors are properly disconnected when ViewModel is destroyed
    }
}
