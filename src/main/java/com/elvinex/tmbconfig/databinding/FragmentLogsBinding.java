/*
 * Binds the fragment_logs layout to typed fields: an export button, a list and two text views.
 * Inflating hands the new root to bind, which looks up the four children by ID in a fixed order
 * and throws naming the first one missing; the result never changes once built.
 */
package com.elvinex.tmbconfig.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elvinex.tmbconfig.R;

public final class FragmentLogsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton btnExportLog;

  @NonNull
  public final ListView lvLogs;

  @NonNull
  public final TextView txtLoadMore;

  @NonNull
  public final TextView txtLogEmpty;

  /**
   * txtLoadMore and txtLogEmpty share a type, so swapping them here or in the call from bind
   * compiles but crosses the two views.
   */
  private FragmentLogsBinding(@NonNull LinearLayout rootView, @NonNull ImageButton btnExportLog,
      @NonNull ListView lvLogs, @NonNull TextView txtLoadMore, @NonNull TextView txtLogEmpty) {
    this.rootView = rootView;
    this.btnExportLog = btnExportLog;
    this.lvLogs = lvLogs;
    this.txtLoadMore = txtLoadMore;
    this.txtLogEmpty = txtLogEmpty;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLogsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLogsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done separately after inflation; passing attachToParent true with a null parent
    // ends in NullPointerException at addView.
    View root = inflater.inflate(R.layout.fragment_logs, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLogsBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before each lookup so that, after a break from this block, it identifies the
    // view that was not found.
    missingId: {
      id = R.id.btn_export_log;
      ImageButton btnExportLog = ViewBindings.findChildViewById(rootView, id);
      if (btnExportLog == null) {
        break missingId;
      }

      id = R.id.lv_logs;
      ListView lvLogs = ViewBindings.findChildViewById(rootView, id);
      if (lvLogs == null) {
        break missingId;
      }

      id = R.id.txt_load_more;
      TextView txtLoadMore = ViewBindings.findChildViewById(rootView, id);
      if (txtLoadMore == null) {
        break missingId;
      }

      id = R.id.txt_log_empty;
      TextView txtLogEmpty = ViewBindings.findChildViewById(rootView, id);
      if (txtLogEmpty == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout's root is not a LinearLayout, even when
      // all four children exist.
      return new FragmentLogsBinding((LinearLayout) rootView, btnExportLog, lvLogs, txtLoadMore,
          txtLogEmpty);
    }
    // For a layout without lv_logs the message ends in id/lv_logs, taken from the resource name of
    // the ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
