/*
 * Binds the fragment_workout layout under a LinearLayout root. It holds four CustomProgressBar
 * views from the app's utils package (countProgress, muscleProgress, romProgress and tmpProgress),
 * a message text view, a scan progress bar, and the buttons emg, imu, scan, start and stop. The
 * factories inflate or accept the root, and the constructor resolves each child by id once.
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
import com.fentarex.rehabease.utils.CustomProgressBar;

public final class FragmentWorkoutBinding implements ViewBinding {
  private final LinearLayout rootView;
  public final CustomProgressBar countProgress;
  public final Button emg;
  public final Button imu;
  public final TextView messageTextView;
  public final CustomProgressBar muscleProgress;
  public final ProgressBar progressScan;
  public final CustomProgressBar romProgress;
  public final Button scan;
  public final Button start;
  public final Button stop;
  public final CustomProgressBar tmpProgress;

  /**
   * The ids of the CustomProgressBar fields must name views of that class or a subclass, or the
   * assignment from findViewById throws ClassCastException. An absent id instead leaves the field
   * null.
   */
  private FragmentWorkoutBinding(LinearLayout rootView) {
    this.rootView = rootView;
    countProgress = rootView.findViewById(R.id.countProgress);
    emg = rootView.findViewById(R.id.emg);
    imu = rootView.findViewById(R.id.imu);
    messageTextView = rootView.findViewById(R.id.messageTextView);
    muscleProgress = rootView.findViewById(R.id.muscleProgress);
    progressScan = rootView.findViewById(R.id.progressScan);
    romProgress = rootView.findViewById(R.id.romProgress);
    scan = rootView.findViewById(R.id.scan);
    start = rootView.findViewById(R.id.start);
    stop = rootView.findViewById(R.id.stop);
    tmpProgress = rootView.findViewById(R.id.tmpProgress);
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static FragmentWorkoutBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static FragmentWorkoutBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_workout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentWorkoutBinding bind(View rootView) {
    return new FragmentWorkoutBinding((LinearLayout) rootView);
  }
}
