// Stands for the image picker library (com.app.imagepickerlibrary): picks one image through the system's content chooser.
package com.app.imagepickerlibrary;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.fragment.app.Fragment;

import com.app.imagepickerlibrary.listener.ImagePickerResultListener;
import com.app.imagepickerlibrary.model.PickerType;

public final class ImagePicker {
    private final ActivityResultLauncher<String> launcher;

    private ImagePicker(ActivityResultLauncher<String> launcher) {
        this.launcher = launcher;
    }

    /** Registers with the fragment, so it must be called before the fragment is created. */
    public static ImagePicker registerImagePicker(Fragment fragment, ImagePickerResultListener listener) {
        return new ImagePicker(fragment.registerForActivityResult(new ActivityResultContracts.GetContent(), listener::onImagePick));
    }

    public void open(PickerType type) {
        launcher.launch("image/*");
    }
}
