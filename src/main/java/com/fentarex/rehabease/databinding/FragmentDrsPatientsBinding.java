/*
 * Exposes the fragment_drs_patients layout under a FrameLayout root: a SwipeRefreshLayout, a
 * RecyclerView of patients, an empty-state text, a progress bar and an extended floating action
 * button. inflate creates the tree and bind casts the root. The constructor then caches each child
 * by id, so the owning screen can switch between loading, empty and list states through these
 * fields.
 */
package com.fentarex.rehabease.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import com.fentarex.rehabease.R;
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;

public final class FragmentDrsPatientsBinding implements ViewBinding {
  private final FrameLayout rootView;
  public final TextView emptyState;
  public final ExtendedFloatingActionButton fabAddPatient;
  public final ProgressBar progressBar;
  public final RecyclerView rvPatients;
  /**
   * A SwipeRefreshLayout keeps showing its spinner until setRefreshing(false) is called, so
   * whoever starts a refresh through it must also end it.
   */
  public final SwipeRefreshLayout swipeRefresh;

  private FragmentDrsPatientsBinding(FrameLayout rootView) {
    this.rootView = rootView;
    emptyState = rootView.findViewById(R.id.emptyState);
    fabAddPatient = rootView.findViewById(R.id.fabAddPatient);
    progressBar = rootView.findViewById(R.id.progressBar);
    rvPatients = rootView.findViewById(R.id.rvPatients);
    swipeRefresh = rootView.findViewById(R.id.swipeRefresh);
  }

  @Override
  public FrameLayout getRoot() {
    return rootView;
  }

  public static FragmentDrsPatientsBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static FragmentDrsPatientsBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_drs_patients, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentDrsPatientsBinding bind(View rootView) {
    return new FragmentDrsPatientsBinding((FrameLayout) rootView);
  }
}
