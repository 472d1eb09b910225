/*
 * Binds layout_alarm_list_item, whose root is a CardView, to four child views: a plain View, an
 * inner LinearLayout and two TextViews. Inflation delegates to bind, which looks the children up
 * by id and throws on the first missing one, so each returned binding has every field set.
 */
package com.elvinex.tmbconfig.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elvinex.tmbconfig.R;

public final class LayoutAlarmListItemBinding implements ViewBinding {
  /**
   * Holds the CardView layout root, distinct from the public rootView field, which is the inner
   * LinearLayout with id R.id.rootView; getRoot returns this CardView, not that field.
   */
  @NonNull
  private final CardView rootView_;

  @NonNull
  public final View pointRedAlarmItem;

  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView tvStatusAlarm;

  @NonNull
  public final TextView tvTitleAlarm;

  /**
   * rootView_ receives the CardView root and rootView the inner LinearLayout; their different
   * types keep the two from being swapped at the call in bind.
   */
  private LayoutAlarmListItemBinding(@NonNull CardView rootView_,
      @NonNull View pointRedAlarmItem, @NonNull LinearLayout rootView,
      @NonNull TextView tvStatusAlarm, @NonNull TextView tvTitleAlarm) {
    this.rootView_ = rootView_;
    this.pointRedAlarmItem = pointRedAlarmItem;
    this.rootView = rootView;
    this.tvStatusAlarm = tvStatusAlarm;
    this.tvTitleAlarm = tvTitleAlarm;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView_;
  }

  @NonNull
  public static LayoutAlarmListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutAlarmListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given to the inflater only for layout parameters; attachment is separate, and
    // a true attachToParent with a null parent fails in addView.
    View root = inflater.inflate(R.layout.layout_alarm_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutAlarmListItemBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out of the block to report its resource name.
    int id;
    missingId: {
      id = R.id.point_red_alarm_item;
      View pointRedAlarmItem = ViewBindings.findChildViewById(rootView, id);
      if (pointRedAlarmItem == null) {
        break missingId;
      }

      id = R.id.rootView;
      // Inside bind the names flip: the parameter rootView is the CardView root being searched,
      // while the local rootView_ is the LinearLayout that was found, passed on as the
      // constructor's rootView.
      LinearLayout rootView_ = ViewBindings.findChildViewById(rootView, id);
      if (rootView_ == null) {
        break missingId;
      }

      id = R.id.tv_status_alarm;
      TextView tvStatusAlarm = ViewBindings.findChildViewById(rootView, id);
      if (tvStatusAlarm == null) {
        break missingId;
      }

      id = R.id.tv_title_alarm;
      TextView tvTitleAlarm = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleAlarm == null) {
        break missingId;
      }

      // Casting the root to CardView requires that the layout's root element be a CardView;
      // otherwise ClassCastException is thrown.
      return new LayoutAlarmListItemBinding((CardView) rootView, pointRedAlarmItem, rootView_,
          tvStatusAlarm, tvTitleAlarm);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
