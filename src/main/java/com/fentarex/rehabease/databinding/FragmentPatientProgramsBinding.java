/*
 * Binds the fragment_patient_programs layout, a FrameLayout with a RecyclerView of programs, an
 * empty-state text and a progress bar. inflate builds the tree, bind casts the root, and the
 * constructor resolves the three children once for use through final fields.
 */
package com.fentarex.rehabease.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import com.fentarex.rehabease.R;

public final class FragmentPatientProgramsBinding implements ViewBinding {
  private final FrameLayout rootView;
  public final TextView emptyState;
  public final RecyclerView programs;
  public final ProgressBar progressBar;

  private FragmentPatientProgramsBinding(FrameLayout rootView) {
    this.rootView = rootView;
    emptyState = rootView.findViewById(R.id.emptyState);
    programs = rootView.findViewById(R.id.programs);
    progressBar = rootView.findViewById(R.id.progressBar);
  }

  @Override
  public FrameLayout getRoot() {
    return rootView;
  }

  public static FragmentPatientProgramsBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passing the parent with attachToParent false gives the root the parent's layout parameters
   * without adding it. A fragment needs this, because the framework adds the fragment's view
   * itself. Passing true requires a non-null parent.
   */
  public static FragmentPatientProgramsBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_patient_programs, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentPatientProgramsBinding bind(View rootView) {
    return new FragmentPatientProgramsBinding((FrameLayout) rootView);
  }
}
