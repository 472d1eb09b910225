/*
 * Binds layout_db_list_item, a LinearLayout row with six TextViews: an entry number, four probe
 * values and a timestamp. The inflate overloads inflate the row and call bind. bind finds each
 * TextView by id and returns a binding only when all six are present; otherwise it throws, naming
 * the first missing id. Keeping an instance avoids repeating the id lookups each time the row's
 * texts are set.
 */
package com.elvinex.tmbconfig.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elvinex.tmbconfig.R;

public final class LayoutDbListItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView entryNumber;

  @NonNull
  public final TextView entryProbe1;

  @NonNull
  public final TextView entryProbe2;

  @NonNull
  public final TextView entryProbe3;

  @NonNull
  public final TextView entryProbe4;

  @NonNull
  public final TextView entryTimestamp;

  /**
   * Called only from bind, with all six views already checked as non-null.
   */
  private LayoutDbListItemBinding(@NonNull LinearLayout rootView, @NonNull TextView entryNumber,
      @NonNull TextView entryProbe1, @NonNull TextView entryProbe2, @NonNull TextView entryProbe3,
      @NonNull TextView entryProbe4, @NonNull TextView entryTimestamp) {
    this.rootView = rootView;
    this.entryNumber = entryNumber;
    this.entryProbe1 = entryProbe1;
    this.entryProbe2 = entryProbe2;
    this.entryProbe3 = entryProbe3;
    this.entryProbe4 = entryProbe4;
    this.entryTimestamp = entryTimestamp;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Produces a detached row; the three-argument overload with the container as parent keeps the
   * row's XML layout parameters.
   */
  @NonNull
  public static LayoutDbListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutDbListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment goes through addView rather than the inflater so the return value is always the
    // row root; a true attachToParent requires a non-null parent.
    View root = inflater.inflate(R.layout.layout_db_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutDbListItemBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out of the block to report its resource name.
    int id;
    missingId: {
      // Checks run number, probe1 to probe4, then timestamp; with entry_probe3 and entry_timestamp
      // both absent, id is R.id.entry_probe3 at the break, so only that one is reported.
      id = R.id.entry_number;
      TextView entryNumber = ViewBindings.findChildViewById(rootView, id);
      if (entryNumber == null) {
        break missingId;
      }

      id = R.id.entry_probe1;
      TextView entryProbe1 = ViewBindings.findChildViewById(rootView, id);
      if (entryProbe1 == null) {
        break missingId;
      }

      id = R.id.entry_probe2;
      TextView entryProbe2 = ViewBindings.findChildViewById(rootView, id);
      if (entryProbe2 == null) {
        break missingId;
      }

      id = R.id.entry_probe3;
      TextView entryProbe3 = ViewBindings.findChildViewById(rootView, id);
      if (entryProbe3 == null) {
        break missingId;
      }

      id = R.id.entry_probe4;
      TextView entryProbe4 = ViewBindings.findChildViewById(rootView, id);
      if (entryProbe4 == null) {
        break missingId;
      }

      id = R.id.entry_timestamp;
      TextView entryTimestamp = ViewBindings.findChildViewById(rootView, id);
      if (entryTimestamp == null) {
        break missingId;
      }

      // The root cast requires a LinearLayout root element; any other type throws
      // ClassCastException.
      return new LayoutDbListItemBinding((LinearLayout) rootView, entryNumber, entryProbe1,
          entryProbe2, entryProbe3, entryProbe4, entryTimestamp);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
