/*
 * Gives typed access to the views of the fragment_registry layout: a RelativeLayout root holding a
 * chart, a list view, and several buttons, text views and layout sections. Both inflate overloads
 * inflate the layout and pass the result to bind. bind looks up every child by id and hands them
 * to the private constructor. An instance exists only when each required view was found, so none
 * of its fields is ever null.
 */
package com.elvinex.tmbconfig.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elvinex.tmbconfig.R;
import com.github.mikephil.charting.charts.LineChart;

public final class FragmentRegistryBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageButton btnEraseData;

  @NonNull
  public final ImageButton btnExportDb;

  @NonNull
  public final ImageButton btnPrintDb;

  @NonNull
  public final Button btnQuickTicket;

  @NonNull
  public final Button btnSelectDateRange;

  @NonNull
  public final LinearLayout data;

  @NonNull
  public final LinearLayout graph;

  @NonNull
  public final LineChart lineChart;

  @NonNull
  public final LinearLayout list;

  @NonNull
  public final ListView listview;

  @NonNull
  public final TextView tvInfo;

  @NonNull
  public final TextView tvLoadMore;

  private FragmentRegistryBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageButton btnEraseData, @NonNull ImageButton btnExportDb,
      @NonNull ImageButton btnPrintDb, @NonNull Button btnQuickTicket,
      @NonNull Button btnSelectDateRange, @NonNull LinearLayout data, @NonNull LinearLayout graph,
      @NonNull LineChart lineChart, @NonNull LinearLayout list, @NonNull ListView listview,
      @NonNull TextView tvInfo, @NonNull TextView tvLoadMore) {
    this.rootView = rootView;
    this.btnEraseData = btnEraseData;
    this.btnExportDb = btnExportDb;
    this.btnPrintDb = btnPrintDb;
    this.btnQuickTicket = btnQuickTicket;
    this.btnSelectDateRange = btnSelectDateRange;
    this.data = data;
    this.graph = graph;
    this.lineChart = lineChart;
    this.list = list;
    this.listview = listview;
    this.tvInfo = tvInfo;
    this.tvLoadMore = tvLoadMore;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the root is left detached and its XML layout parameters are not applied until
   * the caller adds getRoot() to a container.
   */
  @NonNull
  public static FragmentRegistryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRegistryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with attachToRoot false so the inflater builds layout parameters for
    // the parent's type while the returned view stays the layout root; attaching is a separate
    // step below.
    View root = inflater.inflate(R.layout.fragment_registry, parent, false);
    // A true attachToParent needs a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts a view inflated from fragment_registry by any means; its root must be a RelativeLayout
   * or the cast below throws ClassCastException.
   */
  @NonNull
  public static FragmentRegistryBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out of the block to report its resource name.
    int id;
    missingId: {
      // id is reassigned before each lookup, so if several views are missing only the first in
      // this order is reported; with btn_erase_data found but btn_export_db absent, id holds
      // R.id.btn_export_db at the break.
      id = R.id.btn_erase_data;
      ImageButton btnEraseData = ViewBindings.findChildViewById(rootView, id);
      if (btnEraseData == null) {
        break missingId;
      }

      id = R.id.btn_export_db;
      ImageButton btnExportDb = ViewBindings.findChildViewById(rootView, id);
      if (btnExportDb == null) {
        break missingId;
      }

      id = R.id.btn_print_db;
      ImageButton btnPrintDb = ViewBindings.findChildViewById(rootView, id);
      if (btnPrintDb == null) {
        break missingId;
      }

      id = R.id.btn_quick_ticket;
      Button btnQuickTicket = ViewBindings.findChildViewById(rootView, id);
      if (btnQuickTicket == null) {
        break missingId;
      }

      id = R.id.btn_select_date_range;
      Button btnSelectDateRange = ViewBindings.findChildViewById(rootView, id);
      if (btnSelectDateRange == null) {
        break missingId;
      }

      id = R.id.data;
      LinearLayout data = ViewBindings.findChildViewById(rootView, id);
      if (data == null) {
        break missingId;
      }

      id = R.id.graph;
      LinearLayout graph = ViewBindings.findChildViewById(rootView, id);
      if (graph == null) {
        break missingId;
      }

      id = R.id.line_chart;
      LineChart lineChart = ViewBindings.findChildViewById(rootView, id);
      if (lineChart == null) {
        break missingId;
      }

      id = R.id.list;
      LinearLayout list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      id = R.id.listview;
      ListView listview = ViewBindings.findChildViewById(rootView, id);
      if (listview == null) {
        break missingId;
      }

      id = R.id.tv_info;
      TextView tvInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvInfo == null) {
        break missingId;
      }

      id = R.id.tv_load_more;
      TextView tvLoadMore = ViewBindings.findChildViewById(rootView, id);
      if (tvLoadMore == null) {
        break missingId;
      }

      // Reached only when all twelve lookups succeeded.
      return new FragmentRegistryBinding((RelativeLayout) rootView, btnEraseData, btnExportDb,
          btnPrintDb, btnQuickTicket, btnSelectDateRange, data, graph, lineChart, list, listview,
          tvInfo, tvLoadMore);
    }
    // getResourceName turns the numeric id into its package:type/entry form, so the message ends
    // with something like id/btn_export_db.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here means no binding with a null field is returned; the failure appears at inflate
    // or bind time rather than when a field is first used.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
