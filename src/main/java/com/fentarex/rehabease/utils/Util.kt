/*
 * Gathers shared helpers in a companion object: extensions that hide the soft keyboard,
 * error-level logging, styled toasts through the Toaster library, and dumps of byte arrays as hex
 * or text. The `log` overloads funnel into one path: the deque version concatenates its arrays and
 * hands the result to the byte-array version, which hex-encodes it through `byteArrayToHex`.
 */
package com.fentarex.rehabease.utils

import android.app.Activity
import android.content.Context
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.fragment.app.Fragment
import com.hjq.toast.ToastParams
import com.hjq.toast.Toaster
import com.hjq.toast.style.CustomToastStyle
import com.fentarex.rehabease.R
import java.util.ArrayDeque

class Util    {

    companion object {
        private const val TAG = "ByteArrayLogger"

        //Define any functions needed globally here to reuse
        /**
         * This is easy approach to hide keyboard also
         */
        fun Fragment.hideKeyboard() {
            // Does nothing when the fragment has no view or no attached activity.
            view?.let {
                activity?.hideKeyboard(it)
            }
        }

        fun Activity.hideKeyboard() {
            // When no view has focus, a new unattached `View` is passed so the context-level
            // helper still gets a window token to try.
            hideKeyboard(currentFocus ?: View(this))
        }

        fun Context.hideKeyboard(view: View) {
            val inputMethodManager = getSystemService(Activity.INPUT_METHOD_SERVICE) as InputMethodManager
            inputMethodManager.hideSoftInputFromWindow(view.windowToken, 0)
        }

        /**
         * Global function in DRY spirit
         */
        fun log(message: String?) {
            // Every message is logged at error level under the same tag; a null message is logged
            // as the text "null" through the string template.
            Log.e("rehab", "$message")
        }

        fun toast(type: ToastType, message: String?){
            // A null message shows no toast at all.
            if (message==null){
                return
            }
            val params = ToastParams()
            params.text = message
             // Each `ToastType` selects its own layout; `when` covers all four values, so every
             // type gets a style.
             when (type){
                ToastType.INFO -> params.style = CustomToastStyle(R.layout.toast_info)
                ToastType.ERROR -> params.style = CustomToastStyle(R.layout.toast_error)
                ToastType.WARN -> params.style = CustomToastStyle(R.layout.toast_warn)
                ToastType.SUCCESS -> params.style = CustomToastStyle(R.layout.toast_success)
            }
            // Gravity is set on the shared `Toaster` before every show, so each toast appears at
            // the bottom.
            Toaster.setGravity(Gravity.BOTTOM)
            Toaster.show(params)
        }


        fun byteArrayToHex(byteArray: ByteArray): String {
            // Each byte becomes two lowercase hex digits, with negative bytes shown unsigned; the
            // bytes 0x0A and -1 give "0aff".
            return byteArray.joinToString("") { "%02x".format(it) }
        }

        fun log(byteArray: ByteArray) {
            val hexString = byteArrayToHex(byteArray)
            Log.e("logByteArray", "ByteArray (Hex): $hexString")
        }

        fun logByteArrayAsString(byteArray: ByteArray, tag: String = TAG) {
            // The bytes are decoded as UTF-8, and malformed sequences become replacement
            // characters instead of causing an error.
            val stringRepresentation = byteArray.toString(Charsets.UTF_8)
            Log.e(tag, "ByteArray (String): $stringRepresentation")
        }

        // Accepts an ArrayDeque<ByteArray>
        fun log(datas: ArrayDeque<ByteArray?>?) {
            // Combine all ByteArrays in the deque into one ByteArray
            val combinedByteArray = datas?.flatMap { it?.toList() ?: emptyList() }?.toByteArray()
                ?: byteArrayOf()

            // Log the combined ByteArray
            log(combinedByteArray)
        }


    }
}
