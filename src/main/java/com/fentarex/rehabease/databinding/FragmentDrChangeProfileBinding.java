/*
 * Wraps the fragment_dr_change_profile layout: a ScrollView with first and last name inputs, a
 * profile ImageView, and save and cancel buttons named btnSave and btnCancel. inflate produces the
 * tree, bind casts the root, and the constructor fetches each child once for use through final
 * fields.
 */
package com.fentarex.rehabease.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import androidx.viewbinding.ViewBinding;
import com.fentarex.rehabease.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;

public final class FragmentDrChangeProfileBinding implements ViewBinding {
  private final ScrollView rootView;
  public final MaterialButton btnCancel;
  public final MaterialButton btnSave;
  public final TextInputEditText firstName;
  public final TextInputEditText lastName;
  public final ImageView profileImage;

  /**
   * Each findViewById walks the subtree from the root. Doing it once here keeps later reads of the
   * fields free of that search, and an absent id leaves a null.
   */
  private FragmentDrChangeProfileBinding(ScrollView rootView) {
    this.rootView = rootView;
    btnCancel = rootView.findViewById(R.id.btnCancel);
    btnSave = rootView.findViewById(R.id.btnSave);
    firstName = rootView.findViewById(R.id.firstName);
    lastName = rootView.findViewById(R.id.lastName);
    profileImage = rootView.findViewById(R.id.profileImage);
  }

  @Override
  public ScrollView getRoot() {
    return rootView;
  }

  public static FragmentDrChangeProfileBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static FragmentDrChangeProfileBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_dr_change_profile, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentDrChangeProfileBinding bind(View rootView) {
    return new FragmentDrChangeProfileBinding((ScrollView) rootView);
  }
}
