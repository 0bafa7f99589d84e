/*
 * Declares the backend's endpoints as Retrofit suspend calls and builds the client that serves
 * them. Every endpoint is a POST whose JSON body and reply Gson converts. create wires an OkHttp
 * client with three interceptors that share one TokenManager. The first attaches a stored token to
 * outgoing requests, the second saves the token that a successful login returns in its
 * Authorization header, and the third logs headers. Calls made before any token is saved go out
 * without an Authorization header.
 */
package com.fentarex.rehabease.api

import android.content.Context
import com.fentarex.rehabease.models.Program
import java.util.concurrent.TimeUnit
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * Paths start with a slash, so Retrofit resolves them against the host root and drops any path in
 * the base URL. With suspend functions, a non-2xx reply throws HttpException instead of returning
 * a body.
 */
interface ApiService {
    // ---------- AUTH ----------
    @POST("/login")
    suspend fun login(@Body request: LoginRequest): LoginResponse

    // ---------- DOCTOR ----------
    @POST("/doctor/patients")
    suspend fun getDoctorPatients(@Body request: DoctorPatientsRequest): DoctorPatientsResponse

    @POST("/doctor/info")
    suspend fun getDoctorInfo(@Body request: DoctorInfoRequest): DoctorInfoResponse

    @POST("/doctor/delete")
    suspend fun deleteDoctor(@Body request: DoctorDeleteRequest): BaseResponse

    @POST("/doctor/edit")
    suspend fun editDoctor(@Body request: DoctorEditRequest): BaseResponse

    // ---------- PATIENT ----------
    @POST("/patient/info")
    suspend fun getPatientInfo(@Body request: PatientInfoRequest): PatientInfoResponse

    @POST("/patient/delete")
    suspend fun deletePatient(@Body request: PatientDeleteRequest): BaseResponse

    @POST("/patient/edit")
    suspend fun editPatient(@Body request: PatientEditRequest): BaseResponse

    // ---------- PROGRAM ----------
    @POST("/program/info")
    suspend fun getProgramInfo(@Body request: ProgramInfoRequest): ProgramInfoResponse

    @POST("/program/delete")
    suspend fun deleteProgram(@Body request: ProgramDeleteRequest): BaseResponse

    @POST("/program/edit")
    suspend fun editProgram(@Body request: ProgramEditRequest): BaseResponse

    @POST("/program/attach")
    suspend fun attachProgram(@Body request: ProgramAttachRequest): BaseResponse

    @POST("/program/deattach")
    suspend fun detachProgram(@Body request: ProgramDeattachRequest): BaseResponse


    @POST("/doctor/set")
    suspend fun setDoctor(@Body request: DoctorSetRequest): DoctorSetResponse

    @POST("/doctor/programes")
    suspend fun getDoctorPrograms(@Body request: DoctorProgramsRequest):ProgramsResponse

    @POST("/patient/set")
    suspend fun setPatient(@Body request: PatientSetRequest): PatientSetResponse

    /**
     * Sends the Program model itself as the request body, unlike the other calls, which use their
     * own request classes.
     */
    @POST("/program/set")
    suspend fun setProgram(@Body request: Program): ProgramSetResponse

    // ---------- PATIENT ----------
    @POST("/patient/programes")
    suspend fun getPatientPrograms(@Body request: PatientProgramsRequest): ProgramsResponse


    companion object {
        private const val BASE_URL = "https://203.0.113.10/"
        private const val TIMEOUT = 20L
        /**
         * Each call builds a new TokenManager, OkHttp client and Retrofit instance; the context is
         * passed only to TokenManager.
         */
        fun create(context: Context): ApiService {

            val tokenManager = TokenManager(context)

            // AUTH INTERCEPTOR: adds token to requests
            val authInterceptor = Interceptor { chain ->
                val originalRequest = chain.request()
                val token = tokenManager.getToken()

                // With no stored token the request goes out unchanged; otherwise the stored value
                // is sent verbatim as the header, with no scheme prefix added.
                val newRequest = token?.let {
                    originalRequest.newBuilder()
                        .header("Authorization", it)
                        .build()
                } ?: originalRequest

                chain.proceed(newRequest)
            }

            // TOKEN CAPTURE INTERCEPTOR: captures token from login response headers
            val tokenInterceptor = Interceptor { chain ->
                val originalRequest = chain.request()
                val response = chain.proceed(originalRequest)

                // If login request was successful, extract the token from headers
                if (originalRequest.url.encodedPath == "/login" && response.isSuccessful) {
                    val token = response.header("Authorization")
                    if (token != null) {
                        tokenManager.saveToken(token)
                    }
                }

                response
            }

            val loggingInterceptor = HttpLoggingInterceptor().apply {
                // Headers only, so passwords in request bodies stay out of the logs
                level = HttpLoggingInterceptor.Level.HEADERS
                // Keep the auth token out of the logs
                redactHeader("Authorization")
            }

            // Application interceptors run in the order they are added, so the token is attached
            // before the capture step and the logger sees the final headers.
            val okHttpClient = OkHttpClient.Builder()
                .addInterceptor(authInterceptor)  // Add token to requests when one is stored
                .addInterceptor(tokenInterceptor) // Capture token from login
                .addInterceptor(loggingInterceptor)
                .connectTimeout(TIMEOUT, TimeUnit.SECONDS)
                .readTimeout(TIMEOUT, TimeUnit.SECONDS)
                .writeTimeout(TIMEOUT, TimeUnit.SECONDS)
                .build()

            val retrofit = Retrofit.Builder()
                .baseUrl(System.getProperty("rehabease.api.url", BASE_URL))
                .client(okHttpClient)
                .addConverterFactory(GsonConverterFactory.create())
                .build()

            return retrofit.create(ApiService::class.java)
        }
    }
}
