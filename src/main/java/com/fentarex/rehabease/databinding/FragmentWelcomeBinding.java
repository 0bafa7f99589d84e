/*
 * Wraps the fragment_welcome layout, a LinearLayout with two MaterialButtons, doctor and patient.
 * inflate creates the tree, bind casts the root, and the constructor finds both buttons once.
 */
package com.fentarex.rehabease.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.viewbinding.ViewBinding;
import com.fentarex.rehabease.R;
import com.google.android.material.button.MaterialButton;

public final class FragmentWelcomeBinding implements ViewBinding {
  private final LinearLayout rootView;
  public final MaterialButton doctor;
  public final MaterialButton patient;

  private FragmentWelcomeBinding(LinearLayout rootView) {
    this.rootView = rootView;
    doctor = rootView.findViewById(R.id.doctor);
    patient = rootView.findViewById(R.id.patient);
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static FragmentWelcomeBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The root is inflated unattached and added to the parent only when attachToParent is true, in
   * which case parent must not be null. Either way, the same root is bound and returned.
   */
  public static FragmentWelcomeBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_welcome, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentWelcomeBinding bind(View rootView) {
    return new FragmentWelcomeBinding((LinearLayout) rootView);
  }
}
