/*
 * Binds one item_patient row, a LinearLayout with a name text view and a delete MaterialButton.
 * inflate creates the row, bind casts its root, and the constructor finds both children once, so
 * later reads need no further search.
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

public final class ItemPatientBinding implements ViewBinding {
  private final LinearLayout rootView;
  public final MaterialButton delete;
  public final TextView name;

  private ItemPatientBinding(LinearLayout rootView) {
    this.rootView = rootView;
    delete = rootView.findViewById(R.id.delete);
    name = rootView.findViewById(R.id.name);
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static ItemPatientBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflating against the parent without attaching lets the row take the parent's layout
   * parameters. A RecyclerView adapter needs this, since the list adds rows itself. Passing true
   * requires a non-null parent.
   */
  public static ItemPatientBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_patient, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ItemPatientBinding bind(View rootView) {
    return new ItemPatientBinding((LinearLayout) rootView);
  }
}
