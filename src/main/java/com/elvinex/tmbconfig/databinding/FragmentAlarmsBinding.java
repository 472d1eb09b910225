/*
 * Gives typed access to the fragment_alarms layout, whose RelativeLayout root holds a single
 * RecyclerView, rv_alarms. inflate builds the tree and passes the root to bind. bind returns a
 * binding only if rv_alarms is found, and otherwise throws naming it.
 */
package com.elvinex.tmbconfig.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elvinex.tmbconfig.R;

public final class FragmentAlarmsBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Looked up by id under the root. This binding sets no adapter or layout manager on it.
   */
  @NonNull
  public final RecyclerView rvAlarms;

  private FragmentAlarmsBinding(@NonNull RelativeLayout rootView, @NonNull RecyclerView rvAlarms) {
    this.rootView = rootView;
    this.rvAlarms = rvAlarms;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAlarmsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAlarmsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, supplies layout params only. It must be non-null if attachToParent
    // is true, because addView is then called on it.
    View root = inflater.inflate(R.layout.fragment_alarms, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAlarmsBinding bind(@NonNull View rootView) {
    // Assigned before each lookup so that, after a break, the throw below can name the id that
    // failed. Here that can only be rv_alarms.
    int id;
    missingId: {
      id = R.id.rv_alarms;
      RecyclerView rvAlarms = ViewBindings.findChildViewById(rootView, id);
      if (rvAlarms == null) {
        break missingId;
      }

      // The root must be a RelativeLayout, or this cast throws a ClassCastException.
      return new FragmentAlarmsBinding((RelativeLayout) rootView, rvAlarms);
    }
    // Resolves the int id to its resource name for the error message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
