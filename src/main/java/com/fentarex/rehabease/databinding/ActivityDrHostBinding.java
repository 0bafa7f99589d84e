/*
 * Wraps the activity_dr_host layout, whose root is itself a FragmentContainerView with no child
 * views looked up. inflate builds the view tree and passes it to bind, which casts the root and
 * keeps it for getRoot.
 */
package com.fentarex.rehabease.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import com.fentarex.rehabease.R;

public final class ActivityDrHostBinding implements ViewBinding {
  private final FragmentContainerView rootView;

  private ActivityDrHostBinding(FragmentContainerView rootView) {
    this.rootView = rootView;
  }

  @Override
  public FragmentContainerView getRoot() {
    return rootView;
  }

  public static ActivityDrHostBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The view is inflated without attaching, so the parent's layout parameters still apply, and it
   * is added only on request. attachToParent true with a null parent fails at addView.
   */
  public static ActivityDrHostBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_dr_host, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ActivityDrHostBinding bind(View rootView) {
    return new ActivityDrHostBinding((FragmentContainerView) rootView);
  }
}
