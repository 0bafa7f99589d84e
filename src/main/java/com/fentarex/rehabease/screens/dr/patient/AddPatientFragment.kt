/*
 * Collects a new patient's first and last name, username, password and an affected body part, then
 * submits them through DoctorViewModel and reacts to the result. onCreateView builds one tappable
 * row per entry in radioItems, and tapping a row writes its label into the condition field. Save
 * runs validateInput over the trimmed fields and calls viewModel.addPatient only when every check
 * passes. setupObservers then collects addPatientResult, shows a toast and pops back when the
 * returned state is true. The view binding exists only from onCreateView to onDestroyView and must
 * not be read outside that window.
 */
package com.fentarex.rehabease.screens.dr.patient

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RadioGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import com.fentarex.rehabease.R
import com.fentarex.rehabease.api.ApiResult
import com.fentarex.rehabease.databinding.FragmentAddPatientBinding
import com.fentarex.rehabease.screens.dr.DoctorViewModel
import com.fentarex.rehabease.utils.ToastType
import com.fentarex.rehabease.utils.Util
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.launch

@AndroidEntryPoint
class AddPatientFragment : Fragment() {

    private var _binding: FragmentAddPatientBinding? = null
    /**
     * Non-null view of _binding; it throws if read before onCreateView or after onDestroyView has
     * cleared it.
     */
    private val binding get() = _binding!!
    /**
     * The condition row that is currently marked selected, kept so the next tap can unselect it;
     * null until the first tap.
     */
    private var lastSelectedView: View? = null

    private val viewModel: DoctorViewModel by viewModels()

    // Body parts offered as condition choices
    private val radioItems = listOf(
        RadioItem("Elbow", R.drawable.workout),
        RadioItem("Wrist", R.drawable.workout),
        RadioItem("Shoulder", R.drawable.workout),
        RadioItem("Knee", R.drawable.workout)
    )
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = FragmentAddPatientBinding.inflate(inflater, container, false)


        // Dynamically create radio items
        val radioGroup: RadioGroup = binding.radioGroup
        // Rows are inflated by hand rather than as RadioButtons, so the group does not enforce a
        // single choice; the click listener below does that through isSelected and
        // lastSelectedView.
        for (item in radioItems) {
            // Inflated with the group as parent so it gets the right layout params, but not
            // attached, because addView attaches it at the end of each pass.
            val view = LayoutInflater.from(requireContext()).inflate(
                R.layout.condition_radio_item,
                radioGroup,
                false
            )
            view.findViewById<TextView>(R.id.radioItemText).text = item.text
            view.findViewById<ImageView>(R.id.radioItemIcon).setImageResource(item.iconRes)


            // Tapping Knee after Elbow clears Elbow's selected state, marks Knee and puts "Knee"
            // into the condition field.
            view.setOnClickListener {
                // Deselect the last selected view
                lastSelectedView?.isSelected = false

                // Select the current view
                it.isSelected = true
                lastSelectedView = it

                // Handle selection
                handleSelection(item)
            }


            radioGroup.addView(view)
        }

        return binding.root
    }

    private fun handleSelection(selectedItem: RadioItem) {
        // addNewPatient reads this text, so a row must be tapped before the condition check can
        // pass.
        binding.condition.text=selectedItem.text
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.save.setOnClickListener {
            addNewPatient()
        }
        binding.cancel.setOnClickListener {
            findNavController().popBackStack()
        }
        // Collection starts here so that results emitted while this view exists update it.
        setupObservers()
    }

    private fun addNewPatient() {
        val firstname: String = binding.firstName.text.toString().trim()
        val lastname: String = binding.lastName.text.toString().trim()
        val username: String = binding.username.text.toString().trim()
        val password: String = binding.password.text.toString().trim()
        val condition: String = binding.condition.text.toString().trim()
        // Values are trimmed first, so a field holding only spaces counts as empty and surrounding
        // spaces never reach the view model.
        if (validateInput(firstname, lastname, username, password,condition)) {
            with(Util) { hideKeyboard() }
            viewModel.addPatient(firstname, lastname, username, password, condition)
        }
    }


    private fun validateInput(
        firstname: String,
        lastname: String,
        username: String,
        password: String,
        condition: String
    ): Boolean {
        // Every field is checked even after one fails, so all errors show at once; a field that
        // passes has its old error cleared.
        var isValid = true

        if (firstname.isEmpty()) {
            binding.tilFirstname.error = "Enter First Name"
            isValid = false
        } else {
            binding.tilFirstname.error = null
        }
        if (lastname.isEmpty()) {
            binding.tilLastname.error = "Enter Last Name"
            isValid = false
        } else {
            binding.tilLastname.error = null
        }

        if (username.isEmpty()) {
            binding.tilUsername.error = "Enter Username"
            isValid = false
        } else {
            binding.tilUsername.error = null
        }

        if (condition.isEmpty()) {
            binding.tilCondition.error= "Enter Condition"
            isValid=false
        }else {
            binding.tilCondition.error = null
        }


        // Length is measured after trimming, so "  abc1234  " becomes 7 characters and is
        // rejected, while "abcd1234" passes.
        if (password.isEmpty()) {
            binding.tilPassword.error = "Enter Password"
            isValid = false
        } else if (password.length < 8) {
            binding.tilPassword.error = "Password must be at least 8 characters"
            isValid = false
        } else {
            binding.tilPassword.error = null
        }




        return isValid
    }

    private fun setupObservers() {
        // Runs in the view lifecycle's scope, so collection is cancelled when the view is
        // destroyed and binding is not read afterwards.
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.addPatientResult.collect { result ->
                when (result) {
                    is ApiResult.Loading -> {

                    }
                    is ApiResult.Success -> {
                        binding.progressBar.visibility = View.GONE
                        // A Success can still carry a refusal: when state is false the screen
                        // stays open and the returned message is shown in a toast.
                        if (result.data.state) {
                            Util.toast(ToastType.SUCCESS, "Patient added successfully")
                            findNavController().popBackStack()
                        } else {
                            Util.toast(ToastType.ERROR, result.data.message)
                        }
                    }
                    is ApiResult.Error -> {
                        binding.progressBar.visibility = View.GONE
                        Util.toast(ToastType.ERROR, result.message)
                    }
                }
            }
        }
    }



    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared so the fragment does not hold on to the destroyed view hierarchy.
        _binding = null
    }
}
