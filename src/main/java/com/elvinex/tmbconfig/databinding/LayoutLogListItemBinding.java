/*
 * Binds one log-list row with a RelativeLayout root to its data, number, timestamp and type text
 * views. inflate loads the row layout and delegates to bind. bind checks the four views in order
 * and throws a NullPointerException naming the first one not found. A returned binding never holds
 * a null view.
 */
package com.elvinex.tmbconfig.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elvinex.tmbconfig.R;

public final class LayoutLogListItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView logData;

  @NonNull
  public final TextView logNumber;

  @NonNull
  public final TextView logTimestamp;

  @NonNull
  public final TextView logType;

  private LayoutLogListItemBinding(@NonNull RelativeLayout rootView, @NonNull TextView logData,
      @NonNull TextView logNumber, @NonNull TextView logTimestamp, @NonNull TextView logType) {
    this.rootView = rootView;
    this.logData = logData;
    this.logNumber = logNumber;
    this.logTimestamp = logTimestamp;
    this.logType = logType;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutLogListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutLogListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached and attaches separately, so a true attachToParent needs a non-null parent.
    // Either way, bind receives the row's own root, not the parent.
    View root = inflater.inflate(R.layout.layout_log_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutLogListItemBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Each id assignment comes before its lookup, so a break leaves id at the view that was not
    // found and the message below names it.
    missingId: {
      id = R.id.log_data;
      TextView logData = ViewBindings.findChildViewById(rootView, id);
      if (logData == null) {
        break missingId;
      }

      id = R.id.log_number;
      TextView logNumber = ViewBindings.findChildViewById(rootView, id);
      if (logNumber == null) {
        break missingId;
      }

      id = R.id.log_timestamp;
      TextView logTimestamp = ViewBindings.findChildViewById(rootView, id);
      if (logTimestamp == null) {
        break missingId;
      }

      id = R.id.log_type;
      TextView logType = ViewBindings.findChildViewById(rootView, id);
      if (logType == null) {
        break missingId;
      }

      // All four text views were found by now. The root cast throws ClassCastException if the row
      // layout's top element is not a RelativeLayout.
      return new LayoutLogListItemBinding((RelativeLayout) rootView, logData, logNumber,
          logTimestamp, logType);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message is built from the resource name rather than the raw integer, e.g.
    // com.elvinex.tmbconfig:id/log_timestamp.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
