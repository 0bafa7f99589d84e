/*
 * Binds the fragment_dr_home layout under a LinearLayout root: a TabLayout and a ViewPager, text
 * views for name and id, and edit and logout buttons. The factories inflate or accept the root,
 * and the constructor resolves each child by id once. Linking the tabs to the pager is not done
 * here.
 */
package com.fentarex.rehabease.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;
import com.fentarex.rehabease.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.tabs.TabLayout;

public final class FragmentDrHomeBinding implements ViewBinding {
  private final LinearLayout rootView;
  public final MaterialButton edit;
  public final TextView id;
  public final MaterialButton logout;
  public final TextView name;
  /**
   * The pager is the androidx.viewpager ViewPager, not ViewPager2. It therefore takes a
   * PagerAdapter, and a TabLayout links to it through setupWithViewPager.
   */
  public final TabLayout tabs;
  public final ViewPager viewPager;

  private FragmentDrHomeBinding(LinearLayout rootView) {
    this.rootView = rootView;
    edit = rootView.findViewById(R.id.edit);
    id = rootView.findViewById(R.id.id);
    logout = rootView.findViewById(R.id.logout);
    name = rootView.findViewById(R.id.name);
    tabs = rootView.findViewById(R.id.tabs);
    viewPager = rootView.findViewById(R.id.viewPager);
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static FragmentDrHomeBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static FragmentDrHomeBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_dr_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentDrHomeBinding bind(View rootView) {
    return new FragmentDrHomeBinding((LinearLayout) rootView);
  }
}
