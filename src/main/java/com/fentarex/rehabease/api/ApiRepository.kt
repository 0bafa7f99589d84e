/*
 * Wraps each remote endpoint of the service built from the given context in a suspend function
 * that returns an ApiResult instead of throwing. Most functions hand their call to safeApiCall,
 * which wraps whatever body comes back as Success. The three list lookups for doctor patients,
 * doctor programs and patient programs repeat that error handling inline. They also turn a body
 * whose state flag is false into an Error. The only shared state is the single service instance.
 */
package com.fentarex.rehabease.api

import android.content.Context
import com.fentarex.rehabease.models.Program
import kotlinx.coroutines.CancellationException

class ApiRepository(context: Context) {

    /**
     * Built once for each repository, so every call below goes through the same service object.
     */
    private val apiService = ApiService.create(context)

    /**
     * Turns every Exception from the call but a cancellation into ApiResult.Error, so callers only
     * ever get a result and never a thrown error; a cancelled caller stays cancelled. A body is wrapped as Success without checking its state flag.
     */
    private suspend fun <T> safeApiCall(
        apiCall: suspend () -> T
    ): ApiResult<T> {
        return try {
            val result = apiCall()
            ApiResult.Success(result)
        } catch (e: CancellationException) {
            // This catch must come before the general Exception catch, because
            // CancellationException is itself an Exception and would otherwise be turned into an
            // Error.
            throw e
        } catch (e: Exception) {
            // For example, an HTTP 404 with status text Not Found becomes "HTTP error 404: Not
            // Found". An exception that is neither an IOException nor an HttpException gets the
            // "Unknown error1" prefix, which tells this path apart from the inline handlers below.
            when (e) {
                is java.io.IOException -> ApiResult.Error("Network error: ${e.message}")
                is retrofit2.HttpException -> ApiResult.Error("HTTP error ${e.code()}: ${e.message()}")
                else -> ApiResult.Error("Unknown error1: ${e.message}")
            }
        }
    }

    /**
     * Success here only means the call returned a body, so the caller still has to read the login
     * body to know whether the credentials were accepted.
     */
    suspend fun login(username: String, password: String, role: String): ApiResult<LoginResponse> {
        return safeApiCall {
            apiService.login(LoginRequest(username, password, role))
        }
    }

    suspend fun editDoctor(firstname: String, lastname: String, doctorID: String): ApiResult<BaseResponse> {
        return safeApiCall {
            apiService.editDoctor(DoctorEditRequest(firstname, lastname, doctorID))
        }
    }

    suspend fun getDoctorInfo(doctorID: String): ApiResult<DoctorInfoResponse> {
        return safeApiCall {
            apiService.getDoctorInfo(DoctorInfoRequest(doctorID))
        }
    }

    /**
     * A body with state false becomes an Error carrying the server's message, and a false state
     * with a null message gives "Invalid response format". Only a body with state true reaches the
     * caller as Success.
     */
    suspend fun getDoctorPatients(doctorID: String): ApiResult<DoctorPatientsResponse> {
        return try {
            val response = apiService.getDoctorPatients(DoctorPatientsRequest(doctorID))

            if (response.state) {
                ApiResult.Success(response)
            } else {
                ApiResult.Error(response.message ?: "Invalid response format")
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            // Same mapping as in safeApiCall, except that unknown exceptions get the "Unknown
            // error2" prefix.
            when (e) {
                is java.io.IOException -> ApiResult.Error("Network error: ${e.message}")
                is retrofit2.HttpException -> ApiResult.Error("HTTP error ${e.code()}: ${e.message()}")
                else -> ApiResult.Error("Unknown error2: ${e.message}")
            }
        }
    }

    /**
     * Same state-checked handling as the doctor patients lookup, applied to the doctor's programs.
     */
    suspend fun getDoctorPrograms(doctorID: String): ApiResult<ProgramsResponse> {
        return try {
            val response = apiService.getDoctorPrograms(DoctorProgramsRequest(doctorID))

            if (response.state) {
                ApiResult.Success(response)
            } else {
                ApiResult.Error(response.message ?: "Invalid response format")
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            when (e) {
                is java.io.IOException -> ApiResult.Error("Network error: ${e.message}")
                is retrofit2.HttpException -> ApiResult.Error("HTTP error ${e.code()}: ${e.message()}")
                else -> ApiResult.Error("Unknown error2: ${e.message}")
            }
        }
    }

    /**
     * Values are passed by position, so the argument order here must match the PatientSetRequest
     * constructor.
     */
    suspend fun setPatient(firstname: String, lastname: String, username: String, password: String, doctorID: String, condition: String): ApiResult<PatientSetResponse> {
        return safeApiCall {
            apiService.setPatient(PatientSetRequest(firstname, lastname, username, password, doctorID, condition))
        }
    }

    suspend fun deletePatient(patientID: String): ApiResult<BaseResponse> {
        return safeApiCall {
            apiService.deletePatient(PatientDeleteRequest(patientID))
        }
    }

    suspend fun editPatient(firstname: String, lastname: String, doctorID: String, patientID: String): ApiResult<BaseResponse> {
        return safeApiCall {
            apiService.editPatient(PatientEditRequest(firstname, lastname, doctorID, patientID))
        }
    }

    suspend fun getPatientInfo(patientID: String): ApiResult<PatientInfoResponse> {
        return safeApiCall {
            apiService.getPatientInfo(PatientInfoRequest(patientID))
        }
    }

    /**
     * Same state-checked handling as the doctor programs lookup, but keyed by the patient ID.
     */
    suspend fun getPatientPrograms(patientID: String): ApiResult<ProgramsResponse> {
        return try {
            val response = apiService.getPatientPrograms(PatientProgramsRequest(patientID))

            if (response.state) {
                ApiResult.Success(response)
            } else {
                ApiResult.Error(response.message ?: "Invalid response format")
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            when (e) {
                is java.io.IOException -> ApiResult.Error("Network error: ${e.message}")
                is retrofit2.HttpException -> ApiResult.Error("HTTP error ${e.code()}: ${e.message()}")
                else -> ApiResult.Error("Unknown error2: ${e.message}")
            }
        }
    }

    /**
     * The program object itself is sent as the request body, with no separate request type.
     */
    suspend fun setProgram(program: Program): ApiResult<ProgramSetResponse> {
        return safeApiCall {
            apiService.setProgram(program)
        }
    }

    suspend fun deleteProgram(programID: String): ApiResult<BaseResponse> {
        return safeApiCall {
            apiService.deleteProgram(ProgramDeleteRequest(programID))
        }
    }

    suspend fun doneProgram(program: Program): ApiResult<BaseResponse> {
        return safeApiCall {
            // One day of the program is done; never go below zero
            val days = if (program.remainingDays > 0) (program.remainingDays - 1) else 0
            // Goes through the edit endpoint with duration and details sent unchanged as strings,
            // so only the remaining-days value changes.
            apiService.editProgram(ProgramEditRequest(program.duration.toString(), days.toString(), program.details.toString(), program.programId.toString()))
        }
    }

    suspend fun getProgramInfo(programID: String): ApiResult<ProgramInfoResponse> {
        return safeApiCall {
            apiService.getProgramInfo(ProgramInfoRequest(programID))
        }
    }

    suspend fun deattachProgram(programID: String): ApiResult<BaseResponse> {
        return safeApiCall {
            // The repository spells it deattach, while the service method is detachProgram.
            apiService.detachProgram(ProgramDeattachRequest(programID))
        }
    }

    /**
     * The caller builds the attach request itself, and it is passed through unchanged.
     */
    suspend fun attachProgram(request: ProgramAttachRequest): ApiResult<BaseResponse> {
        return safeApiCall {
            apiService.attachProgram(request)
        }
    }
}
