/*
 * Holds the fragment_programs layout: a FrameLayout root containing a SwipeRefreshLayout, a
 * RecyclerView of programs, an empty-state text, a progress bar, and an extended floating action
 * button with id fabAddProgram. inflate builds the view tree, bind casts the root, and the
 * constructor caches every child by id.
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

public final class FragmentProgramsBinding implements ViewBinding {
  private final FrameLayout rootView;
  public final TextView emptyState;
  /**
   * Because the field is typed as ExtendedFloatingActionButton, callers reach shrink and extend
   * directly. The view with id fabAddProgram must be that class.
   */
  public final ExtendedFloatingActionButton fabAddProgram;
  public final ProgressBar progressBar;
  public final RecyclerView rvPrograms;
  public final SwipeRefreshLayout swipeRefresh;

  private FragmentProgramsBinding(FrameLayout rootView) {
    this.rootView = rootView;
    emptyState = rootView.findViewById(R.id.emptyState);
    fabAddProgram = rootView.findViewById(R.id.fabAddProgram);
    progressBar = rootView.findViewById(R.id.progressBar);
    rvPrograms = rootView.findViewById(R.id.rvPrograms);
    swipeRefresh = rootView.findViewById(R.id.swipeRefresh);
  }

  @Override
  public FrameLayout getRoot() {
    return rootView;
  }

  public static FragmentProgramsBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static FragmentProgramsBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_programs, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Throws ClassCastException if the given root is not a FrameLayout.
   */
  public static FragmentProgramsBinding bind(View rootView) {
    return new FragmentProgramsBinding((FrameLayout) rootView);
  }
}
