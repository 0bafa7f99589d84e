/*
 * Gives typed access to the fragment_add_patient form, whose root is a ScrollView: inflate builds
 * the tree, bind casts the root, and the constructor finds every field once. The five
 * TextInputLayout wrappers are kept beside the edit texts they hold. Code can therefore set an
 * error or hint on a wrapper while reading text from the inner field. The progress bar, radio
 * group and two buttons are resolved the same way.
 */
package com.fentarex.rehabease.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;
import com.fentarex.rehabease.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class FragmentAddPatientBinding implements ViewBinding {
  private final ScrollView rootView;
  public final MaterialButton cancel;
  public final TextView condition;
  public final TextInputEditText firstName;
  public final TextInputEditText lastName;
  public final TextInputEditText password;
  public final ProgressBar progressBar;
  public final RadioGroup radioGroup;
  public final MaterialButton save;
  public final TextInputLayout tilCondition;
  public final TextInputLayout tilFirstname;
  public final TextInputLayout tilLastname;
  public final TextInputLayout tilPassword;
  public final TextInputLayout tilUsername;
  public final TextInputEditText username;

  /**
   * Lookups depend only on ids, so their order here changes nothing. A missing id gives a null
   * field.
   */
  private FragmentAddPatientBinding(ScrollView rootView) {
    this.rootView = rootView;
    cancel = rootView.findViewById(R.id.cancel);
    condition = rootView.findViewById(R.id.condition);
    firstName = rootView.findViewById(R.id.firstName);
    lastName = rootView.findViewById(R.id.lastName);
    password = rootView.findViewById(R.id.password);
    progressBar = rootView.findViewById(R.id.progressBar);
    radioGroup = rootView.findViewById(R.id.radioGroup);
    save = rootView.findViewById(R.id.save);
    tilCondition = rootView.findViewById(R.id.tilCondition);
    tilFirstname = rootView.findViewById(R.id.tilFirstname);
    tilLastname = rootView.findViewById(R.id.tilLastname);
    tilPassword = rootView.findViewById(R.id.tilPassword);
    tilUsername = rootView.findViewById(R.id.tilUsername);
    username = rootView.findViewById(R.id.username);
  }

  @Override
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * This form passes no parent, so the root's own layout width and height attributes are not
   * resolved against any container.
   */
  public static FragmentAddPatientBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static FragmentAddPatientBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_add_patient, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Throws ClassCastException when given a view that is not a ScrollView, for example the root of
   * a different layout.
   */
  public static FragmentAddPatientBinding bind(View rootView) {
    return new FragmentAddPatientBinding((ScrollView) rootView);
  }
}
