/*
 * Holds the views of the fragment_dashboard layout: text views for name, id, active, remaining and
 * totalProgress, and a profile image. It also holds a ListView of programs with an empty-state
 * text and progress bar, plus edit and logout buttons. inflate builds the tree and bind casts its
 * LinearLayout root. The constructor looks each child up once, so screen code uses plain fields.
 */
package com.fentarex.rehabease.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;
import com.fentarex.rehabease.R;

public final class FragmentDashboardBinding implements ViewBinding {
  private final LinearLayout rootView;
  public final TextView active;
  public final Button edit;
  public final TextView emptyState;
  public final TextView id;
  public final Button logout;
  public final TextView name;
  public final ImageView profileImage;
  /**
   * This is a ListView, unlike the RecyclerView lists of the other layouts, so the dashboard code
   * must give it a ListAdapter.
   */
  public final ListView programs;
  public final ProgressBar progressBar;
  public final TextView remaining;
  public final TextView totalProgress;

  private FragmentDashboardBinding(LinearLayout rootView) {
    this.rootView = rootView;
    active = rootView.findViewById(R.id.active);
    edit = rootView.findViewById(R.id.edit);
    emptyState = rootView.findViewById(R.id.emptyState);
    id = rootView.findViewById(R.id.id);
    logout = rootView.findViewById(R.id.logout);
    name = rootView.findViewById(R.id.name);
    profileImage = rootView.findViewById(R.id.profileImage);
    programs = rootView.findViewById(R.id.programs);
    progressBar = rootView.findViewById(R.id.progressBar);
    remaining = rootView.findViewById(R.id.remaining);
    totalProgress = rootView.findViewById(R.id.totalProgress);
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static FragmentDashboardBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflating with attachToRoot false and adding afterwards returns the same root either way. With
   * attachToParent true, the parent must be non-null.
   */
  public static FragmentDashboardBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_dashboard, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentDashboardBinding bind(View rootView) {
    return new FragmentDashboardBinding((LinearLayout) rootView);
  }
}
