/*
 * Runs a sensor calibration screen. The scan button checks permissions and whether Bluetooth is on
 * before asking the shared SensorViewModel to scan. The IMU and EMG buttons disconnect all sensors
 * and then connect the chosen one. LiveData from the view model restyles those buttons, expands
 * the panel of the connected sensor, and sends readings to imu() and to an EmgAnalyzer. IMU
 * calibration takes a zero angle and then a second angle, each from the first reading after a
 * button press. EMG calibration records the lowest and highest fatigue seen between Start and
 * Done, and both results are written to NumberStorage.
 */
package com.fentarex.rehabease.sensors

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.app.AlertDialog
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.fentarex.rehabease.R
import com.fentarex.rehabease.databinding.FragmentCalibrationBinding
import com.fentarex.rehabease.sensors.emg.EmgAnalyzer
import com.fentarex.rehabease.sensors.imu.ImuData
import com.fentarex.rehabease.utils.NumberStorage
import com.fentarex.rehabease.utils.ToastType
import com.fentarex.rehabease.utils.Util
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlin.math.abs

class CalibrationFragment : Fragment() {

    /**
     * Set only between onCreateView and onDestroyView; any use of binding outside that window
     * throws through the !!.
     */
    private var _binding: FragmentCalibrationBinding? = null

    /**
     * Receives every EMG reading for the fragment's lifetime, including readings that arrive
     * before Start is pressed.
     */
    private var emgAnalyzer = EmgAnalyzer()

    private val binding get() = _binding!!

    lateinit var numberStorage: NumberStorage

    private lateinit var sensorViewModel: SensorViewModel

    /**
     * Lowest and highest fatigue seen while started. Both stay null until the first reading after
     * Start, and Done refuses to save while either is null.
     */
    var minF: Float? = null

    var maxF: Float? = null

    /**
     * Set by Start and cleared by Done; EMG readings update minF and maxF only while it is true.
     */
    private var started = false

    // IMU
    private var x0: Float? = null

    /**
     * x0 and x90 hold the captured angles; once both are non-null, every later IMU reading saves
     * them again.
     */
    private var x90: Float? = null

    /**
     * Set by the x0 and x90 button clicks and consumed by the next IMU reading, which copies its
     * angleX into x0 or x90.
     */
    private var needX0 = false

    private var needX90 = false

    /**
     * Resolved on first use, which needs an attached context. It is null on a device without a
     * Bluetooth adapter, and the scan check treats that the same as Bluetooth being off.
     */
    private val bluetoothAdapter: BluetoothAdapter? by lazy {
        val bluetoothManager = requireContext().getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager
        bluetoothManager.adapter
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        _binding = FragmentCalibrationBinding.inflate(inflater, container, false)
        numberStorage = NumberStorage(requireContext())
        return binding.root
    }

    /**
     * Reads isExpanded on the calling thread, then posts the change through the activity, so
     * nothing happens once activity is null. Observers already run on the main thread, where
     * runOnUiThread runs the block at once.
     */
    private fun collapseImu() {
        if (binding.imuLayout.isExpanded) {
            activity?.runOnUiThread {
                binding.imuLayout.collapse(true)
            }
        }
    }

    private fun collapseEmg() {
        if (binding.emgLayout.isExpanded) {
            activity?.runOnUiThread {
                binding.emgLayout.collapse(true)
            }
        }
    }

    private fun expandImu() {
        if (!binding.imuLayout.isExpanded) {
            activity?.runOnUiThread {
                binding.imuLayout.expand(true)
            }
        }
    }

    private fun expandEmg() {
        if (!binding.emgLayout.isExpanded) {
            activity?.runOnUiThread {
                binding.emgLayout.expand(true)
            }
        }
    }

    @SuppressLint("SetTextI18n")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Scoped to the activity, so other fragments of the same activity share this instance and
        // its sensor connections.
        sensorViewModel = ViewModelProvider(requireActivity()).get(SensorViewModel::class.java)

        // x90 starts disabled; imu() enables it only after x0 has been captured.
        binding.x90.isEnabled = false

        binding.x90.setOnClickListener {
            this.needX90 = true
            binding.x90.isEnabled = false
        }

        binding.scan.setOnClickListener {
            checkBluetoothAndStartScan()
        }

        binding.imu.setOnClickListener {
            sensorViewModel.disconnectSensors()
            sensorViewModel.connectToSensor(SensorType.IMU)
        }

        binding.emg.setOnClickListener {
            sensorViewModel.disconnectSensors()
            sensorViewModel.connectToSensor(SensorType.EMG)
        }

        binding.x0.setOnClickListener {
            this.needX0 = true
        }

        binding.x90.setOnClickListener {
            this.needX90 = true
        }

        // Start begins fatigue tracking and swaps itself for the Done button, so it can be pressed
        // once per view.
        binding.start.setOnClickListener {
            this.started = true
            binding.start.visibility = View.GONE
            binding.doneEmg.visibility = View.VISIBLE
        }

        binding.doneEmg.setOnClickListener {
            started = false
            sensorViewModel.disconnectSensors()
            val min = minF
            val max = maxF
            Util.log("min = $min, max = $max")
            // The writes run in a coroutine, so the checkbox is shown before they finish.
            if (minF != null && maxF != null) {
                lifecycleScope.launch {
                    numberStorage.saveFloat(NumberStorage.CALIBRATION_MIN_FATIGUE, minF!!)
                    numberStorage.saveFloat(NumberStorage.CALIBRATION_MAX_FATIGUE, maxF!!)
                }
                binding.doneEmg.setCompoundDrawablesWithIntrinsicBounds(
                    android.R.drawable.checkbox_on_background,
                    0,
                    0,
                    0
                )
            } else {
                Util.toast(ToastType.ERROR, "Calibration not completed!")
            }
        }

        // IMU Done only disconnects and marks the checkbox; imu() has already saved the angles.
        binding.doneImu.setOnClickListener {
            sensorViewModel.disconnectSensors()
            binding.doneImu.setCompoundDrawablesWithIntrinsicBounds(
                android.R.drawable.checkbox_on_background,
                0,
                0,
                0
            )
        }

        // Observe only the necessary sensor data
        sensorViewModel.imuState.observe(viewLifecycleOwner) { state ->
            updateButtonStyle(binding.imu, state)
            // NONE and FOUND both collapse the panel, so the calibration controls show only for a
            // connected sensor.
            when (state) {
                SensorState.NONE -> collapseImu()
                SensorState.FOUND -> collapseImu()
                SensorState.CONNECTED -> expandImu()
            }
        }

        sensorViewModel.emgState.observe(viewLifecycleOwner) { state ->
            updateButtonStyle(binding.emg, state)
            when (state) {
                SensorState.NONE -> collapseEmg()
                SensorState.FOUND -> collapseEmg()
                SensorState.CONNECTED -> expandEmg()
            }
        }

        // SCANNING disables the scan button and shows the progress bar; HIDE hides the button but
        // leaves it enabled.
        sensorViewModel.scanState.observe(viewLifecycleOwner) { state ->
            binding.scan.isEnabled = (state != ScanState.SCANNING)
            binding.progressScan.visibility =
                if (state == ScanState.SCANNING) View.VISIBLE else View.INVISIBLE
            binding.scan.visibility =
                if (state == ScanState.HIDE) View.INVISIBLE else View.VISIBLE
        }

        // Observe the sensor readings
        sensorViewModel.imuData.observe(viewLifecycleOwner) { data ->
            imu(data)
        }

        sensorViewModel.emgData.observe(viewLifecycleOwner) { data ->
            emgAnalyzer.put(data)
            // The analyzer keeps receiving data while not started; only the range tracking below
            // is gated.
            if (!started) return@observe
            // Example: fatigue values 0.4, 0.2, 0.7 after Start give minF 0.2 and maxF 0.7. The
            // first value sets both, because both start as null.
            val fatigue = emgAnalyzer.fatigue

            // Track the fatigue range seen while calibrating
            if (minF == null || fatigue < minF!!) minF = fatigue
            if (maxF == null || fatigue > maxF!!) maxF = fatigue
        }
    }

    /**
     * The flags, collimate and calibrate are read when the reading arrives, before the coroutine
     * runs. A reading that captures x0 or x90 is therefore judged by the old state, and its effect
     * shows on the following reading.
     */
    fun imu(imuData: ImuData) {
        // True when angleX lies within 5 of zero either way; for example, -3.2 gives true and 12.0
        // gives false.
        val collimate = abs(imuData.angleX) <= 5.0f
        val nx0 = x0 != null
        val nx90 = x90 != null
        val calibrate = (x0 != null && x90 != null)

        lifecycleScope.launch(Dispatchers.Main) {
            if (needX0) {
                needX0 = false
                x0 = imuData.angleX
                binding.x0.isEnabled = false
            }

            if (nx0) {
                // Example: with x0 captured and x90 unset, angleX 40 enables x90, while angleX 3
                // disables it, so the second point cannot be taken near zero.
                binding.x90.isEnabled = (!collimate && !nx90)
            } else {
                binding.x90.isEnabled = false
            }

            if (needX90) {
                x90 = imuData.angleX
                needX90 = false
            }

            // Once both angles exist, each reading writes them again and shows Done instead of
            // updating imuResult. The live text therefore stays at the last reading from before
            // calibration.
            if (calibrate) {
                numberStorage.saveFloat(NumberStorage.CALIBRATION_X0, x0!!)
                numberStorage.saveFloat(NumberStorage.CALIBRATION_X90, x90!!)
                binding.doneImu.visibility = View.VISIBLE
            } else {
                binding.imuResult.text = imuData.toString()
            }
        }
    }

    /**
     * Gray when there is no sensor, dark green once one is found, and green when it is connected.
     */
    private fun updateButtonStyle(button: Button, state: SensorState) {
        when (state) {
            SensorState.NONE -> button.setBackgroundColor(
                ContextCompat.getColor(requireContext(), R.color.gray)
            )

            SensorState.FOUND -> button.setBackgroundColor(
                ContextCompat.getColor(requireContext(), R.color.greenDark)
            )
            // Current sensor
            SensorState.CONNECTED -> button.setBackgroundColor(
                ContextCompat.getColor(requireContext(), R.color.green)
            )
        }
    }

    /**
     * Registered in a property initializer, so it exists before the fragment is created, as the
     * Activity Result API requires. Scanning resumes only when every requested permission is
     * granted; a denial ends the flow with no message.
     */
    private val requestBluetoothPermissions =
        registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { permissions ->
            val allGranted = permissions.values.all { it }
            if (allGranted) {
                checkBluetoothAndStartScan()
            }
        }

    /**
     * Runtime Bluetooth permissions are requested only on Android 12 (S) and later; earlier
     * versions go straight to the adapter check.
     */
    private fun checkBluetoothAndStartScan() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            if (!hasBluetoothPermissions()) {
                requestBluetoothPermissions.launch(
                    arrayOf(
                        Manifest.permission.BLUETOOTH_SCAN,
                        Manifest.permission.BLUETOOTH_CONNECT
                    )
                )
                // The permission callback comes back here instead, for the Bluetooth-enabled check
                // below.
                return
            }
        }

        // A missing adapter and a disabled one both lead to the enable dialog.
        if (bluetoothAdapter == null || !bluetoothAdapter!!.isEnabled) {
            showBluetoothEnableDialog()
        } else {
            sensorViewModel.startScan()
        }
    }

    /**
     * A refusal reopens the dialog, so the user is asked again until Bluetooth is turned on or
     * Cancel is chosen.
     */
    private val requestEnableBluetooth =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                sensorViewModel.startScan()
            } else {
                // User refused to turn on Bluetooth
                showBluetoothEnableDialog()
            }
        }

    private fun hasBluetoothPermissions(): Boolean {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            requireContext().checkSelfPermission(Manifest.permission.BLUETOOTH_SCAN) == PackageManager.PERMISSION_GRANTED &&
                    requireContext().checkSelfPermission(Manifest.permission.BLUETOOTH_CONNECT) == PackageManager.PERMISSION_GRANTED
        } else {
            true // Older versions don't require runtime permissions for Bluetooth
        }
    }

    private fun showBluetoothEnableDialog() {
        AlertDialog.Builder(requireContext())
            .setTitle("Bluetooth is off")
            .setMessage("Please turn on Bluetooth to continue scanning.")
            .setPositiveButton("Turn on") { _, _ ->
                val enableBtIntent = Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE)
                requestEnableBluetooth.launch(enableBtIntent)
            }
            .setNegativeButton("Cancel", null)
            .show()
    }

    /**
     * Dropping the binding releases the views; the analyzer, the captured angles and the fatigue
     * range stay in the fragment instance.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }
}
