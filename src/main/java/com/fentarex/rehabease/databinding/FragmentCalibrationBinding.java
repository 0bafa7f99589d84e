/*
 * Binds the fragment_calibration layout under a LinearLayout root. It includes two
 * ExpandableLayout sections from the app's utils package and the buttons emg, imu, scan, start,
 * x0, x90, doneEmg and doneImu. The static factories inflate the root or take an existing one, and
 * bind casts it. The constructor caches each child by id, so callers reach each view through a
 * final field.
 */
package com.fentarex.rehabease.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;
import com.fentarex.rehabease.R;
import com.fentarex.rehabease.utils.ExpandableLayout;

public final class FragmentCalibrationBinding implements ViewBinding {
  private final LinearLayout rootView;
  public final Button doneEmg;
  public final Button doneImu;
  public final Button emg;
  public final ExpandableLayout emgLayout;
  public final Button imu;
  public final ExpandableLayout imuLayout;
  public final TextView imuResult;
  public final ProgressBar progressScan;
  public final Button scan;
  public final Button start;
  public final Button x0;
  public final Button x90;

  /**
   * The ExpandableLayout fields take findViewById's generic return. The views with ids emgLayout
   * and imuLayout must therefore be that class or a subclass, or the assignment throws
   * ClassCastException.
   */
  private FragmentCalibrationBinding(LinearLayout rootView) {
    this.rootView = rootView;
    doneEmg = rootView.findViewById(R.id.doneEmg);
    doneImu = rootView.findViewById(R.id.doneImu);
    emg = rootView.findViewById(R.id.emg);
    emgLayout = rootView.findViewById(R.id.emgLayout);
    imu = rootView.findViewById(R.id.imu);
    imuLayout = rootView.findViewById(R.id.imuLayout);
    imuResult = rootView.findViewById(R.id.imuResult);
    progressScan = rootView.findViewById(R.id.progressScan);
    scan = rootView.findViewById(R.id.scan);
    start = rootView.findViewById(R.id.start);
    x0 = rootView.findViewById(R.id.x0);
    x90 = rootView.findViewById(R.id.x90);
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static FragmentCalibrationBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static FragmentCalibrationBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_calibration, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentCalibrationBinding bind(View rootView) {
    return new FragmentCalibrationBinding((LinearLayout) rootView);
  }
}
