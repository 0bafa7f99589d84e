/*
 * Backs the patient-facing screens: it logs a patient in, keeps the session, and loads programs
 * and patients into StateFlows that the UI collects. Each loader launches in viewModelScope, sets
 * its flow to Loading, then replaces it with the Success or Error that ApiRepository returns.
 * Login takes two requests: it checks the credentials, then parses the patient info JSON with Gson
 * and saves it to SessionManager before loginSuccess becomes true. editPatient reads the doctor
 * and patient ids from that saved session, so a login must come first. The suspend methods hand
 * the repository result straight back to the caller.
 */
package com.fentarex.rehabease.screens.pt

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

class PatientViewModel(application: Application) : AndroidViewModel(application) {
    /**
     * All three helpers are built from the same application context, so they outlive any single
     * screen.
     */
    private val repository = ApiRepository(application)
    private val sessionManager = SessionManager(application)
    private val tokenManager = TokenManager(application)

    /**
     * True only while a login request runs. The other loaders report progress through their own
     * ApiResult flows.
     */
    private val _loading = MutableStateFlow(false)
    val loading = _loading.asStateFlow()

    /**
     * Holds the message to show after a failed login. It is cleared when a new login starts and by
     * reset.
     */
    private val _error = MutableStateFlow<String?>(null)
    val error = _error.asStateFlow()

    private val _loginSuccess = MutableStateFlow(false)
    val loginSuccess = _loginSuccess.asStateFlow()

    /**
     * These flows start as Loading, so a collector sees the loading state before the first fetch
     * finishes.
     */
    private val _programs = MutableStateFlow<ApiResult<List<Program>>>(ApiResult.Loading)
    val programs = _programs.asStateFlow()

    private val _patientPrograms = MutableStateFlow<ApiResult<List<Program>>>(ApiResult.Loading)
    val patientPrograms = _patientPrograms.asStateFlow()

    private val _deleteProgramResult = MutableStateFlow<ApiResult<BaseResponse>>(ApiResult.Loading)
    val deleteProgramResult: StateFlow<ApiResult<BaseResponse>> = _deleteProgramResult.asStateFlow()

    private val _patients = MutableStateFlow<ApiResult<List<Patient>>>(ApiResult.Loading)
    val patients: StateFlow<ApiResult<List<Patient>>> = _patients.asStateFlow()

    private val _deletePatientResult = MutableStateFlow<ApiResult<BaseResponse>>(ApiResult.Loading)
    val deletePatientResult: StateFlow<ApiResult<BaseResponse>> = _deletePatientResult.asStateFlow()

    private val _addPatientResult = MutableStateFlow<ApiResult<PatientSetResponse>>(ApiResult.Loading)
    val addPatientResult: StateFlow<ApiResult<PatientSetResponse>> = _addPatientResult.asStateFlow()

    fun login(username: String, password: String) {
        viewModelScope.launch {
            _loading.value = true
            _error.value = null

            // The fixed role "patient" is passed, so this model logs in patients only.
            when (val result = repository.login(username, password, "patient")) {
                is ApiResult.Success -> {
                    val response = result.data
                    // A successful HTTP call can still carry state false. In that case the
                    // server's own message becomes the error.
                    if (response.state) {
                        val patientid = response.patientid
                        // Without a patient id the profile cannot be fetched, so login stops here
                        // with an error.
                        if (patientid != null) {
                            when (val infoResult = repository.getPatientInfo(patientid)) {
                                is ApiResult.Success -> {
                                    // The info endpoint returns the user as a JSON string inside
                                    // message, which is parsed into UserInfo here.
                                    val userInfo = Gson().fromJson(
                                        infoResult.data.message,
                                        UserInfo::class.java
                                    )

                                    // The session is saved before loginSuccess is set, so a screen
                                    // that reacts to the flag can already read the ids.
                                    sessionManager.saveUserSession(
                                        doctorId = userInfo.doctorid,
                                        patientId = patientid,
                                        role = "patient",
                                        username = userInfo.username,
                                        firstname = userInfo.firstname,
                                        lastname = userInfo.lastname
                                    )
                                    _loginSuccess.value = true
                                }

                                is ApiResult.Error -> {
                                    _error.value = "اطلاعات کاربر کامل نشد"
                                }

                                ApiResult.Loading -> {
                                    throw NotImplementedError()
                                }
                            }
                        } else {
                            _error.value = "شناسه دکتر دریافت نشد"
                        }
                    } else {
                        _error.value = response.message
                    }
                }

                is ApiResult.Error -> {
                    _error.value = result.message
                }

                ApiResult.Loading -> {
                    throw NotImplementedError()
                }
            }
            // Reached after every branch that returns normally, so the spinner stops on both
            // success and error.
            _loading.value = false
        }
    }

    /**
     * Clears both the stored session and the token. The StateFlows, including loginSuccess, keep
     * their values.
     */
    fun logout() {
        sessionManager.clearSession()
        tokenManager.clearToken()
    }

    fun updatePrograms(doctorId: String) {
        viewModelScope.launch {
            // Setting Loading first makes a refresh show loading again, even when an earlier
            // Success is still held.
            _programs.value = ApiResult.Loading
            when (val result = repository.getDoctorPrograms(doctorId)) {
                is ApiResult.Success -> {
                    // The response wrapper is turned into a plain list before it is published.
                    _programs.value = ApiResult.Success(result.data.getPrograms())
                }

                is ApiResult.Error -> {
                    _programs.value = ApiResult.Error(result.message)
                }

                ApiResult.Loading -> {
                    /* Already in Loading state */
                }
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

                ApiResult.Loading -> {
                }
            }
        }
    }

    /**
     * Needs a saved session: if either id is missing, for example before login or after logout,
     * the !! throws NullPointerException.
     */
    suspend fun editPatient(
        firstName: String,
        lastName: String
    ): ApiResult<BaseResponse> {
        return repository.editPatient(
            firstName,
            lastName,
            sessionManager.getDrId()!!,
            sessionManager.getPtId()!!
        )
    }

    /**
     * Runs repository.doneProgram in the background and discards its result, so the caller gets no
     * feedback.
     */
    fun editProgram(program: Program) {
        viewModelScope.launch {
            repository.doneProgram(program)
        }
    }

    suspend fun addProgram(program: Program): ApiResult<ProgramSetResponse> {
        return repository.setProgram(program)
    }

    /**
     * Makes two calls. setProgram creates the program, then the id it returns is attached to
     * patientId. Any exception, including a null program or programId, is caught by the outer try
     * and only logged, so the caller never sees it.
     */
    suspend fun addProgramToPatient(
        program: Program,
        patientId: String
    ) {
        try {
            when (val result = repository.setProgram(program)) {
                is ApiResult.Success -> {
                    val program = result.data.getProgram()
                    val request = ProgramAttachRequest(
                        programID = program?.programId!!,
                        patientID = patientId
                    )
                    repository.attachProgram(request)
                }

                is ApiResult.Error -> {
                    // A failure to create the program is published through the programs flow, the
                    // same one the program list collects.
                    _programs.value = ApiResult.Error(result.message)
                }

                ApiResult.Loading -> Unit
            }

            try {
                Util.log("Program attached successfully")
            } catch (e: Exception) {
                Util.log("Error: ${e.message}")
            }
        } catch (e: Exception) {
            Util.log("Error: ${e.message}")
        }
    }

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

                ApiResult.Loading -> {
                }
            }
        }
    }

    /**
     * Publishes Loading, then stores the repository's result as it is, whether success or error.
     */
    fun deletePatient(patientId: String) {
        viewModelScope.launch {
            _deletePatientResult.value = ApiResult.Loading
            _deletePatientResult.value =
                repository.deletePatient(patientId)
        }
    }

    /**
     * Clears only the error message. The loading and result flows keep their values.
     */
    fun reset() {
        _error.value = null
    }
}
