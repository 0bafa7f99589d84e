/*
 * Exposes the fragment_add_programs_to_patient screen under a LinearLayout root. It holds three
 * EditText inputs, a RecyclerView for programs, an empty-state text, a progress bar, and save and
 * cancel buttons. inflate creates the tree and delegates to bind, which casts the root. The
 * constructor resolves each child once, so later reads cost no tree search.
 */
package com.fentarex.rehabease.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import com.fentarex.rehabease.R;
import com.google.android.material.button.MaterialButton;

public final class FragmentAddProgramsToPatientBinding implements ViewBinding {
  private final LinearLayout rootView;
  public final MaterialButton cancel;
  public final EditText days;
  public final EditText duration;
  public final TextView emptyState;
  public final ProgressBar progressBar;
  public final RecyclerView rvPrograms;
  public final MaterialButton save;
  public final EditText session;

  /**
   * The empty-state text and the list are separate views, and nothing here sets their visibility;
   * showing one and hiding the other is left to the caller.
   */
  private FragmentAddProgramsToPatientBinding(LinearLayout rootView) {
    this.rootView = rootView;
    cancel = rootView.findViewById(R.id.cancel);
    days = rootView.findViewById(R.id.days);
    duration = rootView.findViewById(R.id.duration);
    emptyState = rootView.findViewById(R.id.emptyState);
    progressBar = rootView.findViewById(R.id.progressBar);
    rvPrograms = rootView.findViewById(R.id.rvPrograms);
    save = rootView.findViewById(R.id.save);
    session = rootView.findViewById(R.id.session);
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static FragmentAddProgramsToPatientBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater is called with attachToRoot false, so this method, not the inflater, decides
   * whether to attach. parent may be null only when attachToParent is false.
   */
  public static FragmentAddProgramsToPatientBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_add_programs_to_patient, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentAddProgramsToPatientBinding bind(View rootView) {
    return new FragmentAddProgramsToPatientBinding((LinearLayout) rootView);
  }
}
