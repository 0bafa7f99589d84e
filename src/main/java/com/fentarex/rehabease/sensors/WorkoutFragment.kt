package com.fentarex.rehabease.sensors

import android.Manifest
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
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import com.fentarex.rehabease.R
import com.fentarex.rehabease.databinding.FragmentWorkoutBinding
import com.fentarex.rehabease.models.Program
import com.fentarex.rehabease.screens.pt.PatientViewModel
import com.fentarex.rehabease.sensors.emg.EmgAnalyzer
import com.fentarex.rehabease.sensors.emg.EmgCalibration
import com.fentarex.rehabease.sensors.imu.ImuAnalyzer
import com.fentarex.rehabease.sensors.imu.ImuCalibration
import com.fentarex.rehabease.utils.FeedbackManager
import com.fentarex.rehabease.utils.NumberStorage
import com.fentarex.rehabease.utils.ToastType
import com.fentarex.rehabease.utils.Util
import kotlinx.coroutines.launch

/**
 * Fragment for managing and tracking the user's therapy session.
 * Integrates EMG and IMU sensors for real-time feedback and calibration.
 * Observes sensor states and data streams to update the UI dynamically.
 */
class WorkoutFragment : Fragment() {
    private var _binding: FragmentWorkoutBinding? = null

    // ViewModel shared among activity and fragments for sensor communication
    private lateinit var sensorViewModel: SensorViewModel

    // IMU and EMG analyzers to process incoming sensor data
    private val imuAnalyzer: ImuAnalyzer = ImuAnalyzer(min = 0, max = 45)
    private val emgAnalyzer: EmgAnalyzer = EmgAnalyzer()

    private lateinit var feedbackManager: FeedbackManager

    // Persistent storage for saved number values like calibration
    private lateinit var numberStorage: NumberStorage

    /**
     * Scoped to this fragment, unlike the sensor ViewModel.
     */
    private val viewModel: PatientViewModel by viewModels()

    // The program object holding workout configuration
    var program: Program? = null

    // Calibration data for IMU and EMG
    var imuCalibration: ImuCalibration? = null
    var emgCalibration: EmgCalibration? = null

    // Enum to track workout state
    var workoutStatus: WorkoutState = WorkoutState.NOT_STARTED

    // Non-null getter for binding
    private val binding get() = _binding!!

    /**
     * Inflates the fragment layout and retrieves workout program argument.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Null when no "program" argument was passed.
        program = arguments?.getParcelable("program")
        _binding = FragmentWorkoutBinding.inflate(inflater, container, false)
        return binding.root
    }

    /**
     * Called after the view is created. Initializes observers, listeners, and UI components.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Scoped to the activity, so the sensor connections and LiveData outlive this fragment and
        // are shared with others.
        sensorViewModel = ViewModelProvider(requireActivity()).get(SensorViewModel::class.java)
        numberStorage = NumberStorage(requireContext())
        feedbackManager = FeedbackManager(context, binding.messageTextView,
            FeedbackManager.Config(10_000, 10_000))

        // Load saved calibration values from persistent storage in a coroutine
        lifecycleScope.launch {
            val x0 = numberStorage.readFloat(NumberStorage.CALIBRATION_X0)
            val x90 = numberStorage.readFloat(NumberStorage.CALIBRATION_X90)
            val minFatigue = numberStorage.readFloat(NumberStorage.CALIBRATION_MIN_FATIGUE)
            val maxFatigue = numberStorage.readFloat(NumberStorage.CALIBRATION_MAX_FATIGUE)

            Util.log("x0 == $x0")
            Util.log("x90 == $x90")
            Util.log("minFatigue == $minFatigue")
            Util.log("maxFatigue == $maxFatigue")

            // DEFAULT_VALUE marks a value that was never saved. Calibration is built only when both
            // bounds of a pair differ from it, so a half-saved pair leaves that calibration null.
            if (x0 != NumberStorage.DEFAULT_VALUE && x90 != NumberStorage.DEFAULT_VALUE) {
                // Validate and assign IMU calibration if values are not default
                imuCalibration = ImuCalibration(x0 = x0, x90 = x90)
            }

            if (minFatigue != NumberStorage.DEFAULT_VALUE && maxFatigue != NumberStorage.DEFAULT_VALUE) {
                // Validate and assign EMG calibration if values are not default
                emgCalibration = EmgCalibration(min = minFatigue, max = maxFatigue)
            }
        }

        // Button to trigger Bluetooth scan
        binding.scan.setOnClickListener { checkBluetoothAndStartScan() }

        // Buttons to connect each sensor independently
        binding.imu.setOnClickListener {
            sensorViewModel.connectToSensor(SensorType.IMU)
        }

        binding.emg.setOnClickListener {
            sensorViewModel.connectToSensor(SensorType.EMG)
        }

        // Start workout only if calibration is available
        binding.start.setOnClickListener {
            // Only EMG calibration gates the start. A missing IMU calibration still lets the
            // workout run, with uncalibrated range of motion.
            if (emgCalibration == null) {
                Util.toast(ToastType.ERROR, "Before starting your workouts, calibrate the sensors in the settings section.")
                return@setOnClickListener
            }

            workoutStatus = WorkoutState.STARTED
            binding.start.visibility = View.GONE
            binding.stop.visibility = View.VISIBLE
            sensorViewModel.connectSensors()
            imuAnalyzer.start()
        }

        // Stop the workout and reset resources
        binding.stop.setOnClickListener {
            // The state is set to DONE before disconnecting, so later FOUND updates cannot show
            // Start again.
            workoutStatus = WorkoutState.DONE
            sensorViewModel.disconnectSensors()
            feedbackManager.clear()
            // Saves the program and pops the back stack, so this fragment's view goes away after
            // this call.
            doneProgram()
            imuAnalyzer.stop()
        }

        // Observe IMU connection state and update UI accordingly
        sensorViewModel.imuState.observe(viewLifecycleOwner) { updateButtonStyle(binding.imu, it) }

        // Observe EMG connection state and update UI accordingly
        sensorViewModel.emgState.observe(viewLifecycleOwner) { updateButtonStyle(binding.emg, it) }

        // Observe scanning state and toggle scan progress UI
        sensorViewModel.scanState.observe(viewLifecycleOwner) {
            // Scan is disabled while a scan runs so it cannot be started twice. HIDE makes the
            // button invisible rather than disabled.
            binding.scan.isEnabled = it != ScanState.SCANNING
            binding.progressScan.visibility = if (it == ScanState.SCANNING)
                View.VISIBLE else View.INVISIBLE

            binding.scan.visibility = if (it == ScanState.HIDE)
                View.INVISIBLE else View.VISIBLE
        }

        // Observe IMU data, apply calibration, and update UI
        sensorViewModel.imuData.observe(viewLifecycleOwner) { imuData ->
            if (imuCalibration != null) {
                // The load coroutine may assign imuCalibration after samples start arriving. Until
                // then, and whenever nothing was saved, raw samples go to the analyzer.
                imuAnalyzer.put(imuCalibration!!.calibrate(imuData))
            } else {
                imuAnalyzer.put(imuData)
            }

            // ROM and repetition count come from the analyzer, which holds the calibrated data.
            // Temperature is read straight from the raw sample.
            binding.romProgress.setValueAnimated(imuAnalyzer.rom, 100)
            binding.tmpProgress.setValueAnimated(imuData.temperature, 100)
            binding.countProgress.setValue(imuAnalyzer.count)
        }

        // Observe EMG data, calculate fatigue, and give feedback
        sensorViewModel.emgData.observe(viewLifecycleOwner) { emgData ->
            emgAnalyzer.put(emgData)

            // Skip if EMG calibration isn't available
            if (emgCalibration == null) return@observe

            // The analyzer was already fed above the calibration check, so its fatigue state keeps
            // building even while nothing is shown. Only the on-screen value needs the
            // calibration.
            binding.muscleProgress.setValueAnimated(
                emgCalibration!!.calibrate(emgAnalyzer.fatigue),
                500
            )

            emgAnalyzer.fatigueDescription?.let {
                feedbackManager.addMessages(it)
            }
        }
    }

    /**
     * Updates button color based on sensor state: NONE, FOUND, or CONNECTED.
     */
    private fun updateButtonStyle(button: Button, state: SensorState) {
        when (state) {
            // Sensor disconnected or not found
            SensorState.NONE -> {
                button.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.gray))
            }

            // Sensor found but not connected
            SensorState.FOUND -> {
                button.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.greenDark))
                // Start is revealed only before the first start. A sensor reported as FOUND again
                // during or after a workout leaves the Start button hidden.
                if (workoutStatus == WorkoutState.NOT_STARTED)
                    binding.start.visibility = View.VISIBLE
            }

            // Sensor connected successfully
            SensorState.CONNECTED -> {
                button.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.green))
            }
        }
    }

    /**
     * Saves workout progress and navigates back.
     */
    private fun doneProgram() {
        // Needs the "program" argument from onCreateView; without it this throws.
        viewModel.editProgram(program!!)
        findNavController().popBackStack()
    }

    /**
     * Checks Bluetooth permissions and starts scan or prompts to enable Bluetooth.
     */
    private fun checkBluetoothAndStartScan() {
        // On Android 12+ without permissions, the grant callback comes back here, so nothing
        // further happens now.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && !hasBluetoothPermissions()) {
            requestBluetoothPermissions.launch(
                arrayOf(
                    Manifest.permission.BLUETOOTH_SCAN,
                    Manifest.permission.BLUETOOTH_CONNECT
                )
            )
        } else if (bluetoothAdapter?.isEnabled == true) {
            sensorViewModel.startScan()
        } else {
            showBluetoothEnableDialog()
        }
    }

    /**
     * Checks whether required Bluetooth permissions are granted.
     */
    private fun hasBluetoothPermissions(): Boolean {
        // BLUETOOTH_SCAN and BLUETOOTH_CONNECT are runtime permissions only from Android 12 (S).
        // Below that this is always true.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.S || (
                requireContext().checkSelfPermission(Manifest.permission.BLUETOOTH_SCAN) == PackageManager.PERMISSION_GRANTED &&
                        requireContext().checkSelfPermission(Manifest.permission.BLUETOOTH_CONNECT) == PackageManager.PERMISSION_GRANTED)
    }

    // Gets the Bluetooth adapter from system services
    private val bluetoothAdapter: BluetoothAdapter? by lazy {
        // Lazy because requireContext() throws before the fragment is attached, which is when
        // property initializers run.
        val manager = requireContext().getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager
        manager.adapter
    }

    // Launcher for requesting Bluetooth-related permissions (Android 12+)
    private val requestBluetoothPermissions = registerForActivityResult(
        ActivityResultContracts.RequestMultiplePermissions()
    ) { permissions ->
        if (permissions.values.all { it }) {
            checkBluetoothAndStartScan()
        }
    }

    /**
     * Shows a dialog to enable Bluetooth if it's not enabled.
     */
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

    // Launcher for the intent to enable Bluetooth
    private val requestEnableBluetooth = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            sensorViewModel.startScan()
        } else {
            // Refusing the system prompt shows the dialog again. The loop ends only when the user
            // picks Cancel.
            showBluetoothEnableDialog()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onDestroy() {
        super.onDestroy()
        // Also clears feedback when the fragment is left without pressing Stop.
        feedbackManager.clear()
    }

    enum class WorkoutState {
        NOT_STARTED, STARTED, DONE
    }
}
