package com.fentarex.rehabease.api

import okhttp3.Interceptor
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * The chat-completions client. Its address and key are read on each use from the system
 * properties rehabease.chat.url and rehabease.chat.key; the key goes as a Bearer token.
 */
object RetrofitClient {
    private const val DEFAULT_URL = "https://api.openai.com/"

    val api: OpenAiApi
        get() {
            val key = System.getProperty("rehabease.chat.key", "")
            val client = OkHttpClient.Builder()
                .addInterceptor(Interceptor { chain ->
                    chain.proceed(chain.request().newBuilder().header("Authorization", "Bearer $key").build())
                })
                .build()
            return Retrofit.Builder()
                .baseUrl(System.getProperty("rehabease.chat.url", DEFAULT_URL))
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(OpenAiApi::class.java)
        }
}
