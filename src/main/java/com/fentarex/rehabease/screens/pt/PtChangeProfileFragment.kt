/*
 * Lets a patient edit their first and last name and their avatar image. The names are prefilled
 * from SessionManager, and the avatar is read from one fixed file in the app's private files
 * directory. Picking a gallery image copies its bytes into that file at once and shows it again.
 * Save sends only the names through PatientViewModel.editPatient. On success it stores the names
 * in the session and pops back.
 */
package com.fentarex.rehabease.screens.pt

import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import com.app.imagepickerlibrary.ImagePicker
import com.app.imagepickerlibrary.listener.ImagePickerResultListener
import com.app.imagepickerlibrary.model.PickerType
import com.fentarex.rehabease.api.ApiResult
import com.fentarex.rehabease.api.SessionManager
import com.fentarex.rehabease.databinding.FragmentDrChangeProfileBinding
import com.fentarex.rehabease.utils.ToastType
import com.fentarex.rehabease.utils.Util
import java.io.File
import java.io.FileOutputStream
import kotlinx.coroutines.launch

class PtChangeProfileFragment : Fragment(), ImagePickerResultListener {
    private var _binding: FragmentDrChangeProfileBinding? = null
    /**
     * Throws if used before onCreateView or after onDestroyView, since _binding is null outside
     * the view's lifetime.
     */
    private val binding get() = _binding!!
    private val viewModel: PatientViewModel by viewModels()
    private lateinit var sessionManager: SessionManager

    // Registered as the fragment is built: result launchers can't be registered once it is created.
    private val imagePicker: ImagePicker = ImagePicker.registerImagePicker(this, this)

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentDrChangeProfileBinding.inflate(inflater, container, false)
        // Created here rather than at construction because it needs a context, and onViewCreated
        // reads from it right after.
        sessionManager = SessionManager(requireContext().applicationContext)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
        setupClickListeners()
        // Must run after onCreateView has set sessionManager, which the fragment lifecycle
        // ensures.
        loadExistingData()
    }

    private fun setupViews() {
    }

    private fun loadExistingData() {
        binding.firstName.setText(sessionManager.getFirstname())
        binding.lastName.setText(sessionManager.getLastname())
        // Load the saved avatar from private storage
        loadAvatarFile()
    }

    private fun setupClickListeners() {
        binding.profileImage.setOnClickListener { imagePicker.open(PickerType.GALLERY) }
        binding.btnSave.setOnClickListener { handleSaveProfile() }
        binding.btnCancel.setOnClickListener { findNavController().popBackStack() }
    }

    private fun handleSaveProfile() {
        val firstName = binding.firstName.text.toString().trim()
        val lastName = binding.lastName.text.toString().trim()

        // Input is trimmed first, so a name of only spaces such as "  " becomes "" and is rejected
        // without any network call.
        if (firstName.isEmpty() || lastName.isEmpty()) {
            Util.toast(ToastType.ERROR, "Please fill all fields")
            return
        }

        // lifecycleScope is tied to the fragment, so the request is cancelled if the fragment is
        // destroyed before it returns.
        lifecycleScope.launch {
            when (val result = viewModel.editPatient(firstName, lastName)) {
                is ApiResult.Success -> {
                    Util.toast(ToastType.SUCCESS, "Changed Successfully")
                    // The session is updated only after the server accepts the change, so the next
                    // loadExistingData shows the saved names.
                    sessionManager.setFullName(firstName, lastName)
                    findNavController().popBackStack()
                }
                is ApiResult.Error -> Util.toast(
                    ToastType.ERROR,
                    result.message ?: "An unknown error occurred"
                )
                // The Loading case only logs; no progress is shown on screen.
                ApiResult.Loading -> Log.d("PtChangeProfile", "Saving profile: Loading...")
            }
        }
    }

    /**
     * Loads the saved avatar file from private storage into the ImageView.
     */
    private fun loadAvatarFile() {
        // getAvatarFile also creates the avatar directory if it is missing, so this call can have
        // that side effect.
        val file = getAvatarFile()
        if (file.exists()) {
            try {
                // BitmapFactory.decodeFile returns null instead of throwing when the file cannot
                // be decoded; the else branch handles that case.
                val bitmap = BitmapFactory.decodeFile(file.absolutePath)
                if (bitmap != null) {
                    binding.profileImage.setImageBitmap(bitmap)
                    Log.d("PtChangeProfile", "Avatar loaded successfully from: ${file.absolutePath}")
                } else {
                    Log.e("PtChangeProfile", "Failed to decode bitmap from: ${file.absolutePath}")
                }
            } catch (e: Exception) {
                Log.e("PtChangeProfile", "Error loading avatar file", e)
            }
        } else {
            Log.d("PtChangeProfile", "Avatar file does not exist. Using default.")
        }
    }

    /**
     * Gets the File object for where the avatar is/should be stored.
     */
    private fun getAvatarFile(): File {
        // The path is always filesDir/avatar/avatar.jpg, so each pick replaces the one stored
        // avatar.
        val dir = File(requireContext().filesDir, "avatar")
        if (!dir.exists()) {
            dir.mkdirs()
        }
        return File(dir, "avatar.jpg")
    }

    /**
     * Called by the image picker with the picked image, or null when nothing was picked.
     */
    override fun onImagePick(uri: Uri?) {
        if (uri == null) {
            Log.d("PtChangeProfile", "Image pick cancelled or URI is null.")
            return
        }

        Log.d("PtChangeProfile", "Image picked: $uri")

        // Copy the picked image into the avatar file.
        try {
            // openInputStream may return null or throw, for example FileNotFoundException; a
            // thrown error goes to the catch below.
            val inputStream = requireContext().contentResolver.openInputStream(uri)
            val outputFile = getAvatarFile()

            if (inputStream == null) {
                Util.toast(ToastType.ERROR, "Failed to open image stream.")
                Log.e("PtChangeProfile", "ContentResolver.openInputStream returned null for URI: $uri")
                return
            }

            // The bytes are copied as they are, whatever the picked format. FileOutputStream
            // truncates the existing file, and use closes both streams even if the copy fails.
            inputStream.use { input ->
                FileOutputStream(outputFile).use { output ->
                    input.copyTo(output)
                }
            }

            // Avatar copied, now just update the UI
            Util.toast(ToastType.SUCCESS, "Image selected. Click Save to apply changes.")
            Log.d("PtChangeProfile", "New avatar temporarily saved to: ${outputFile.absolutePath}")
            // Reads the new file back from disk to refresh the ImageView.
            loadAvatarFile()
        } catch (e: Exception) {
            Util.toast(ToastType.ERROR, "Error processing image!")
            Log.e("PtChangeProfile", "Error in onImagePick", e)
        }
    }

    /**
     * The gallery is opened with PickerType.GALLERY, so this callback does nothing.
     */
    override fun onMultiImagePick(uris: List<Uri>) {
        // Only single image picks are used
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding keeps the fragment from holding the destroyed view hierarchy while
        // it sits on the back stack.
        _binding = null
        Log.d("PtChangeProfile", "View Destroyed")
    }
}
