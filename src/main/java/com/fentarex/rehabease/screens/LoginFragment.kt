/*
 * Template for a role login screen: subclasses supply the layout, target activity, login call and
 * three state flows, and onViewCreated wires them to the views. Clicks pass the trimmed username
 * and the untrimmed password to login. Three coroutines on the view lifecycle collect loading,
 * error and loginSuccess, and stop when the view is destroyed.
 */
package com.fentarex.rehabease.screens

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText

import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope

import com.fentarex.rehabease.R
import com.fentarex.rehabease.utils.ToastType
import com.fentarex.rehabease.utils.Util

import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

/**
 * A login screen on [layout] (username, password, login, progressBar). [login] goes to the role's
 * view model, which saves the session before loginSuccess turns true, so [host] can read it.
 */
abstract class LoginFragment(
    private val layout: Int,
    private val host: Class<out Activity>
) : Fragment() {

    abstract fun login(username: String, password: String)
    abstract val loading: StateFlow<Boolean>
    abstract val error: StateFlow<String?>
    abstract val loginSuccess: StateFlow<Boolean>

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(layout, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val loginButton = view.findViewById<View>(R.id.login)
        val progressBar = view.findViewById<View>(R.id.progressBar)
        loginButton.setOnClickListener {
            // The password is not trimmed, so leading or trailing spaces count as part of it.
            login(view.findViewById<EditText>(R.id.username).text.toString().trim(),
                view.findViewById<EditText>(R.id.password).text.toString())
        }

        viewLifecycleOwner.lifecycleScope.launch {
            // While loading is true the button is disabled, which blocks a second submit until the
            // request ends.
            loading.collect { loading ->
                progressBar.visibility = if (loading) View.VISIBLE else View.GONE
                loginButton.isEnabled = !loading
            }
        }
        viewLifecycleOwner.lifecycleScope.launch {
            // The error holds the server's message for a rejected login.
            error.collect { error -> Util.toast(ToastType.ERROR, error) }
        }
        viewLifecycleOwner.lifecycleScope.launch {
            loginSuccess.collect { success ->
                if (success) {
                    // On success the host activity starts and the login activity finishes, so Back
                    // does not return to the login screen.
                    startActivity(Intent(requireContext(), host))
                    requireActivity().finish()
                }
            }
        }
    }
}
