/*
 * Wraps the fragment_add_program layout, a ScrollView holding three TextInputEditText fields and
 * save and cancel buttons. The factories produce the view tree, and the private constructor caches
 * each child by id so the owning screen reads the form through these fields.
 */
package com.fentarex.rehabease.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import androidx.viewbinding.ViewBinding;
import com.fentarex.rehabease.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;

public final class FragmentAddProgramBinding implements ViewBinding {
  private final ScrollView rootView;
  public final TextInputEditText affectedPart;
  public final MaterialButton cancel;
  public final TextInputEditText detail;
  public final MaterialButton save;
  public final TextInputEditText title;

  /**
   * Ids such as affectedPart, detail, save and cancel recur in other layouts. That causes no
   * clash, because each lookup is scoped to this root's subtree.
   */
  private FragmentAddProgramBinding(ScrollView rootView) {
    this.rootView = rootView;
    affectedPart = rootView.findViewById(R.id.affectedPart);
    cancel = rootView.findViewById(R.id.cancel);
    detail = rootView.findViewById(R.id.detail);
    save = rootView.findViewById(R.id.save);
    title = rootView.findViewById(R.id.title);
  }

  @Override
  public ScrollView getRoot() {
    return rootView;
  }

  public static FragmentAddProgramBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static FragmentAddProgramBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_add_program, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentAddProgramBinding bind(View rootView) {
    return new FragmentAddProgramBinding((ScrollView) rootView);
  }
}
