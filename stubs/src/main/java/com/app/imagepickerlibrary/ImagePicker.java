// Stands for the image picker library (com.app.imagepickerlibrary): picks one image through the system's content chooser.
package com.app.imagepickerlibrary;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import com.app.imagepickerlibrary.listener.ImagePickerResultListener;
import com.app.imagepickerlibrary.model.PickerType;

import java.util.concurrent.atomic.AtomicInteger;

public final class ImagePicker {
    private static final AtomicInteger NEXT_KEY = new AtomicInteger();

    private final ActivityResultLauncher<String> launcher;

    private ImagePicker(ActivityResultLauncher<String> launcher) {
        this.launcher = launcher;
    }

    /**
     * Registers with the activity's result registry, which (unlike Fragment.registerForActivityResult)
     * also works after the fragment is created; the registration ends when the fragment is destroyed.
     */
    public static ImagePicker registerImagePicker(Fragment fragment, ImagePickerResultListener listener) {
        ActivityResultLauncher<String> launcher = fragment.requireActivity().getActivityResultRegistry().register(
                "image_picker_" + NEXT_KEY.incrementAndGet(),
                new ActivityResultContracts.GetContent(),
                listener::onImagePick);
        fragment.getLifecycle().addObserver(new DefaultLifecycleObserver() {
            @Override
            public void onDestroy(LifecycleOwner owner) {
                launcher.unregister();
            }
        });
        return new ImagePicker(launcher);
    }

    public void open(PickerType type) {
        launcher.launch("image/*");
    }
}
