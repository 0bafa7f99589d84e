package com.fentarex.rehabease.utils

import android.content.Context
import android.content.SharedPreferences
import androidx.core.content.edit

/**
 * Reads and writes numbers in the "number_settings" preferences. edit {} applies asynchronously by
 * default.
 */
class NumberStorage(context: Context) {



    companion object {
        // Define keys for calibration values
        const val CALIBRATION_X0 = "calibrationX0"
        const val CALIBRATION_X90 = "calibrationX90"
        const val CALIBRATION_MIN_FATIGUE = "MinFatigue"
        const val CALIBRATION_MAX_FATIGUE = "MaxFatigue"

        /**
         * Marks a float key that was never saved.
         */
        const val DEFAULT_VALUE = -10000f  // Default value when key is not available
    }

    private val sharedPref : SharedPreferences = context.getSharedPreferences(
        "number_settings", Context.MODE_PRIVATE)

    // Function to save an Int under a specific key
    fun saveInt(key: String, value: Int) {
        sharedPref.edit { putInt(key, value) }
    }

    // Function to save a Long under a specific key
    fun saveLong(key: String, value: Long) {
        sharedPref.edit { putLong(key, value) }
    }

    fun saveFloat(key: String, value: Float) {
        sharedPref.edit { putFloat(key, value) }
    }

    fun saveDouble(key: String, value: Double) {
        // SharedPreferences has no double type, so the value is stored as its string form.
        sharedPref.edit { putString(key,value.toString() ) } //its not using doubles
    }


    // Function to read an Int by key
    fun readInt(key: String, defaultValue: Int = -1): Int {
        return sharedPref.getInt(key, defaultValue)
    }

    // Function to read a Long by key
    fun readLong(key: String, defaultValue: Long = -1L): Long {
        return sharedPref.getLong(key, defaultValue)
    }

    // Function to read a Float by key
    fun readFloat(key: String, defaultValue: Float = NumberStorage.DEFAULT_VALUE): Float {
        return sharedPref.getFloat(key, defaultValue)
    }

    fun readDouble(key: String, defaultValue: Double = -10000.0): Double {
        // Returns the default when the key is missing or the text does not parse. A key saved with
        // another type makes getString throw ClassCastException.
        return sharedPref.getString(key, null)?.toDoubleOrNull() ?: defaultValue //its not using doubles
    }


    // Function to remove a number by key
    fun removeNumber(key: String) {
        sharedPref.edit { remove(key) }
    }


}
