/*
 * Wraps the layout named fragment_drs_pt_detail_ (with a trailing underscore), rooted at a
 * FrameLayout. It has text views for name, id and condition, a RecyclerView of programs with an
 * empty-state text and a progress bar, and a floating action button. The factories inflate or
 * accept the root, and the constructor looks each child up once.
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
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;

public final class FragmentDrsPtDetailBinding implements ViewBinding {
  private final FrameLayout rootView;
  public final TextView condition;
  public final TextView emptyState;
  /**
   * This button shares its id with the button in fragment_drs_patients. Lookups are scoped to this
   * root, so the two never collide.
   */
  public final ExtendedFloatingActionButton fabAddPatient;
  public final TextView id;
  public final TextView name;
  public final ProgressBar progressBar;
  public final RecyclerView rvPrograms;

  private FragmentDrsPtDetailBinding(FrameLayout rootView) {
    this.rootView = rootView;
    condition = rootView.findViewById(R.id.condition);
    emptyState = rootView.findViewById(R.id.emptyState);
    fabAddPatient = rootView.findViewById(R.id.fabAddPatient);
    id = rootView.findViewById(R.id.id);
    name = rootView.findViewById(R.id.name);
    progressBar = rootView.findViewById(R.id.progressBar);
    rvPrograms = rootView.findViewById(R.id.rvPrograms);
  }

  @Override
  public FrameLayout getRoot() {
    return rootView;
  }

  public static FragmentDrsPtDetailBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static FragmentDrsPtDetailBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // The resource name ends in an underscore, so renaming the layout file means changing this
    // reference too.
    View root = inflater.inflate(R.layout.fragment_drs_pt_detail_, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentDrsPtDetailBinding bind(View rootView) {
    return new FragmentDrsPtDetailBinding((FrameLayout) rootView);
  }
}
