/*
 * Holds the doctor-side screen state: it logs a doctor in, loads and changes programs and patients
 * through ApiRepository, and exposes each outcome as a read-only StateFlow. Most operations launch
 * a coroutine in viewModelScope, set their own flow to Loading, then replace it with the
 * repository's Success or Error. Login chains two calls: it authenticates, then fetches the
 * doctor's info and saves it in SessionManager. editDoctor and addPatient later read the doctor id
 * from that session, so they depend on a completed login. addProgramToPatient reports its failures
 * into the same programs flow that getDoctorPrograms fills.
 */
package com.fentarex.rehabease.screens.dr

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.google.gson.Gson
import com.fentarex.rehabease.api.ApiRepository
import com.fentarex.rehabease.api.ApiResult
import com.fentarex.rehabease.api.BaseResponse
import com.fentarex.rehabease.api.PatientSetResponse
import com.fentarex.rehabease.api.ProgramAttachRequest
import com.fentarex.rehabease.api.ProgramSetResponse
import com.fentarex.rehabease.api.SessionManager
import com.fentarex.rehabease.api.TokenManager
import com.fentarex.rehabease.api.UserInfo
import com.fentarex.rehabease.models.Patient
import com.fentarex.rehabease.models.Program
import com.fentarex.rehabease.utils.Util
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class DoctorViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * All three helpers are built from the application context, so they live as long as this view
     * model.
     */
    private val repository = ApiRepository(application)
    private val sessionManager = SessionManager(application)
    private val tokenManager = TokenManager(application)

    /**
     * Only login toggles this flag; the other operations report progress through their own
     * ApiResult flows.
     */
    private val _loading = MutableStateFlow(false)
    val loading: StateFlow<Boolean> = _loading.asStateFlow()

    /**
     * A null value means there is no message to show; login clears it at the start and reset
     * clears it on demand.
     */
    private val _error = MutableStateFlow<String?>(null)
    val error: StateFlow<String?> = _error.asStateFlow()

    /**
     * Set to true only after the session has been saved; nothing shown here sets it back to false.
     */
    private val _loginSuccess = MutableStateFlow(false)
    val loginSuccess: StateFlow<Boolean> = _loginSuccess.asStateFlow()

    fun login(username: String, password: String) {
        viewModelScope.launch {
            _loading.value = true
            _error.value = null

            when (val result = repository.login(username, password, "doctor")) {
                is ApiResult.Success -> {
                    // A Success result can still be a rejection: when state is false, the server's
                    // message becomes the error text.
                    if (result.data.state) {
                        val drId = result.data.id
                        if (drId != null) {
                            when (val doctorResult = repository.getDoctorInfo(drId)) {
                                is ApiResult.Success -> {
                                    val gson = Gson()
                                    // The info response carries the user record as a JSON string
                                    // in its message field, so Gson parses it into UserInfo.
                                    val doctorInfo: UserInfo = gson.fromJson(doctorResult.data.message, UserInfo::class.java)

                                    // ذخیره session
                                    sessionManager.saveUserSession(
                                        doctorId = drId,
                                        patientId = "",
                                        role = "doctor",
                                        username = doctorInfo.username,
                                        firstname = doctorInfo.firstname,
                                        lastname = doctorInfo.lastname
                                    )

                                    _loginSuccess.value = true
                                }
                                is ApiResult.Error -> {
                                    _error.value = "اطلاعات کاربر کامل نشد"
                                }
                                ApiResult.Loading -> TODO()
                            }
                        } else {
                            _error.value = "شناسه دکتر دریافت نشد"
                        }
                    } else {
                        _error.value = result.data.message
                    }
                }
                is ApiResult.Error -> {
                    _error.value = result.message
                }
                ApiResult.Loading -> TODO()
            }

            // Runs after whichever branch handled the result, so a failed login also ends the
            // loading state.
            _loading.value = false
        }
    }

    /**
     * Clears both the stored session and the token, but leaves every flow holding its last value.
     */
    fun logout() {
        sessionManager.clearSession()
        tokenManager.clearToken()
    }

    /**
     * Each result flow starts as Loading, so a collector sees Loading before any request has been
     * made, not only while one is running.
     */
    private val _programs = MutableStateFlow<ApiResult<List<Program>>>(ApiResult.Loading)
    val programs: StateFlow<ApiResult<List<Program>>> = _programs.asStateFlow()

    private val _patientPrograms = MutableStateFlow<ApiResult<List<Program>>>(ApiResult.Loading)
    val patientPrograms: StateFlow<ApiResult<List<Program>>> = _patientPrograms.asStateFlow()

    private val _deleteProgramResult = MutableStateFlow<ApiResult<BaseResponse>>(ApiResult.Loading)
    val deleteProgramResult: StateFlow<ApiResult<BaseResponse>> = _deleteProgramResult.asStateFlow()

    private val _patients = MutableStateFlow<ApiResult<List<Patient>>>(ApiResult.Loading)
    val patients: StateFlow<ApiResult<List<Patient>>> = _patients.asStateFlow()

    private val _deletePatientResult = MutableStateFlow<ApiResult<BaseResponse>>(ApiResult.Loading)
    val deletePatientResult: StateFlow<ApiResult<BaseResponse>> = _deletePatientResult.asStateFlow()

    fun getDoctorPrograms(doctorId: String) {
        viewModelScope.launch {
            _programs.value = ApiResult.Loading

            when (val result = repository.getDoctorPrograms(doctorId)) {
                is ApiResult.Success -> {
                    // getPrograms unwraps the list from the response wrapper, so the UI receives
                    // plain Program objects.
                    _programs.value = ApiResult.Success(result.data.getPrograms())
                }
                is ApiResult.Error -> {
                    _programs.value = ApiResult.Error(result.message)
                }
                ApiResult.Loading -> {} // Loading state is already set above
            }
        }
    }

    fun getPatientPrograms(patientId: String) {
        viewModelScope.launch {
            _patientPrograms.value = ApiResult.Loading

            when (val result = repository.getPatientPrograms(patientId)) {
                is ApiResult.Success -> {
                    _patientPrograms.value = ApiResult.Success(result.data.getPrograms())
                }
                is ApiResult.Error -> {
                    _patientPrograms.value = ApiResult.Error(result.message)
                }
                ApiResult.Loading -> {} // Loading state is already set above
            }
        }
    }

    /**
     * Returns the result to the caller instead of publishing it to a flow; the !! requires a saved
     * doctor id and throws NullPointerException when there is no session.
     */
    suspend fun editDoctor(firstName: String, lastName: String): ApiResult<BaseResponse> {
        return repository.editDoctor(firstName, lastName, doctorID = sessionManager.getDrId()!!)
    }

    fun deleteProgram(programId: String) {
        viewModelScope.launch {
            // Setting Loading first means a second delete shows Loading again before its own
            // result replaces the previous one.
            _deleteProgramResult.value = ApiResult.Loading
            _deleteProgramResult.value = repository.deleteProgram(programId)
        }
    }

    /**
     * Only saves the program and does not link it to any patient; compare addProgramToPatient.
     */
    suspend fun addProgram(program: Program): ApiResult<ProgramSetResponse> {
        return repository.setProgram(program)
    }

    /**
     * Nothing is thrown to the caller: a failed save or attach, and an exception, are logged and
     * reported through the shared programs flow.
     */
    suspend fun addProgramToPatient(program: Program, patientId: String) {
        // Saving and attaching happen in sequence because the attach request needs the id the
        // server gave the saved program. A successful attach leaves the programs flow untouched;
        // only failures are written there. For example, if the attach returns state false with
        // message M, programs becomes Error(M).
        try {
            val result = repository.setProgram(program)
            if (result is ApiResult.Success) {
                // The !! throws when the save response has no program or no id, and the catch
                // below turns that into an Error.
                val request = ProgramAttachRequest(result.data.getProgram()?.programId!!, patientId)

                when (val attached = repository.attachProgram(request)) {
                    is ApiResult.Success -> if (!attached.data.state) _programs.value = ApiResult.Error(attached.data.message)
                    is ApiResult.Error -> _programs.value = ApiResult.Error(attached.message)
                    ApiResult.Loading -> {}
                }
            }
            else if (result is ApiResult.Error) {
                _programs.value = ApiResult.Error(result.message)
            }

            Util.log("Program attached successfully")
        } catch (e: Exception) {
            Util.log("Error: ${e.message}")
            // Any exception from the repository calls or the !! above replaces the programs list
            // with an Error, so a screen observing programs shows it.
            _programs.value = ApiResult.Error("Error: ${e.message}")
        }
    }

    /**
     * Follows the same Loading, then Success or Error pattern as getDoctorPrograms, writing to the
     * patients flow.
     */
    fun getDoctorPatients(doctorId: String) {
        viewModelScope.launch {
            _patients.value = ApiResult.Loading

            when (val result = repository.getDoctorPatients(doctorId)) {
                is ApiResult.Success -> {
                    _patients.value = ApiResult.Success(result.data.getPatients())
                }
                is ApiResult.Error -> {
                    _patients.value = ApiResult.Error(result.message)
                }
                ApiResult.Loading -> {} // Loading state is already set above
            }
        }
    }

    fun deletePatient(patientId: String) {
        viewModelScope.launch {
            _deletePatientResult.value = ApiResult.Loading
            // The repository result is stored as is, so a Success whose body reports failure still
            // arrives as Success.
            _deletePatientResult.value = repository.deletePatient(patientId)
        }
    }

    private val _addPatientResult = MutableStateFlow<ApiResult<PatientSetResponse>>(ApiResult.Loading)
    val addPatientResult: StateFlow<ApiResult<PatientSetResponse>> = _addPatientResult.asStateFlow()

    /**
     * The doctor id comes from the saved session, not from a parameter. When it is missing, an
     * Error is published without calling the repository, and Loading is set only when the request
     * goes ahead.
     */
    fun addPatient(firstname: String, lastname: String, username: String, password: String, condition: String) {
        viewModelScope.launch {
            val doctorId = sessionManager.getDrId()
            if (doctorId != null) {
                _addPatientResult.value = ApiResult.Loading
                val result = repository.setPatient(firstname, lastname, username, password, doctorId, condition)
                _addPatientResult.value = result
            } else {
                _addPatientResult.value = ApiResult.Error("شناسه دکتر یافت نشد")
            }
        }
    }

    /**
     * Clears only the error message; loginSuccess and every result flow keep their current values.
     */
    fun reset() {
        _error.value = null
    }
}
