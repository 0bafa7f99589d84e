/*
 * Holds the views of the activity_message_list layout: a recycler, a text input and two buttons.
 * inflate creates the tree and bind casts its root to LinearLayout. The constructor then looks
 * each child up once, so callers read final fields instead of searching the tree again.
 */
package com.fentarex.rehabease.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import com.fentarex.rehabease.R;

public final class ActivityMessageListBinding implements ViewBinding {
  private final LinearLayout rootView;
  public final Button improve;
  public final EditText messageInput;
  public final RecyclerView recycler;
  public final Button send;

  /**
   * Each lookup searches only this root's subtree. An id absent from the layout leaves its field
   * null rather than failing here.
   */
  private ActivityMessageListBinding(LinearLayout rootView) {
    this.rootView = rootView;
    improve = rootView.findViewById(R.id.improve);
    messageInput = rootView.findViewById(R.id.messageInput);
    recycler = rootView.findViewById(R.id.recycler);
    send = rootView.findViewById(R.id.send);
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static ActivityMessageListBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ActivityMessageListBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_message_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ActivityMessageListBinding bind(View rootView) {
    return new ActivityMessageListBinding((LinearLayout) rootView);
  }
}
