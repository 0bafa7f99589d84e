package com.fentarex.rehabease.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import androidx.viewbinding.ViewBinding;
import com.fentarex.rehabease.R;
import com.google.android.material.button.MaterialButton;

public final class FragmentLoginPtBinding implements ViewBinding {
  private final LinearLayout rootView;
  public final MaterialButton login;
  public final EditText password;
  public final ProgressBar progressBar;
  public final EditText username;

  private FragmentLoginPtBinding(LinearLayout rootView) {
    this.rootView = rootView;
    login = rootView.findViewById(R.id.login);
    password = rootView.findViewById(R.id.password);
    progressBar = rootView.findViewById(R.id.progressBar);
    username = rootView.findViewById(R.id.username);
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static FragmentLoginPtBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static FragmentLoginPtBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_login_pt, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentLoginPtBinding bind(View rootView) {
    return new FragmentLoginPtBinding((LinearLayout) rootView);
  }
}
