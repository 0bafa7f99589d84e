/*
 * Binds one item_program row: a LinearLayout with title and detail text views and a delete
 * MaterialButton. The static factories inflate the row view or accept an existing one, bind casts
 * it, and the constructor caches the three children by id once.
 */
package com.fentarex.rehabease.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;
import com.fentarex.rehabease.R;
import com.google.android.material.button.MaterialButton;

public final class ItemProgramBinding implements ViewBinding {
  private final LinearLayout rootView;
  public final MaterialButton delete;
  public final TextView detail;
  public final TextView title;

  /**
   * Each lookup searches only this row, so the same ids repeated in every row of a list resolve to
   * that row's own views.
   */
  private ItemProgramBinding(LinearLayout rootView) {
    this.rootView = rootView;
    delete = rootView.findViewById(R.id.delete);
    detail = rootView.findViewById(R.id.detail);
    title = rootView.findViewById(R.id.title);
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static ItemProgramBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ItemProgramBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_program, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ItemProgramBinding bind(View rootView) {
    return new ItemProgramBinding((LinearLayout) rootView);
  }
}
