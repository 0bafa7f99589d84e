/*
 * Binds one row of the checkable_item_program layout, a LinearLayout holding a check box and three
 * text views. The static factories inflate a row or accept an existing one, and the constructor
 * resolves each child by id once.
 */
package com.fentarex.rehabease.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;
import com.fentarex.rehabease.R;

public final class CheckableItemProgramBinding implements ViewBinding {
  private final LinearLayout rootView;
  public final TextView affectedPart;
  public final CheckBox checkBox;
  public final TextView detail;
  public final TextView name;

  private CheckableItemProgramBinding(LinearLayout rootView) {
    this.rootView = rootView;
    affectedPart = rootView.findViewById(R.id.affectedPart);
    checkBox = rootView.findViewById(R.id.checkBox);
    detail = rootView.findViewById(R.id.detail);
    name = rootView.findViewById(R.id.name);
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static CheckableItemProgramBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passing the parent with attachToParent false lets the row take size rules from the parent's
   * layout parameters and leaves attaching to the caller. Passing true with a null parent throws
   * at addView.
   */
  public static CheckableItemProgramBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.checkable_item_program, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static CheckableItemProgramBinding bind(View rootView) {
    return new CheckableItemProgramBinding((LinearLayout) rootView);
  }
}
