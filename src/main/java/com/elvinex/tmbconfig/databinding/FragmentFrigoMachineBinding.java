/*
 * Gives typed access to the fragment_frigo_machine layout: six ImageViews, nine TextViews, two
 * setpoint containers and two plain Views under a RelativeLayout root. inflate creates the view
 * tree and passes its root to bind. bind looks up the nineteen ids in a fixed order and stops at
 * the first one that is absent, throwing a NullPointerException that names it. Otherwise it builds
 * a binding whose fields are all non-null and belong to that one tree. Callers read and update the
 * views only through these fields, so an id renamed in the layout breaks bind rather than failing
 * later at use.
 */
package com.elvinex.tmbconfig.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elvinex.tmbconfig.R;

public final class FragmentFrigoMachineBinding implements ViewBinding {
  /**
   * Returned by getRoot. bind casts the given view to RelativeLayout, so the layout's root element
   * must be one.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Six ImageViews, one for each iv_ id. The binding only holds them; setting their images is left
   * to callers.
   */
  @NonNull
  public final ImageView ivAlarm;

  @NonNull
  public final ImageView ivCompressor;

  @NonNull
  public final ImageView ivDefrost;

  @NonNull
  public final ImageView ivFan1;

  @NonNull
  public final ImageView ivFan2;

  @NonNull
  public final ImageView ivLight;

  /**
   * The two setpoint containers use ids spelled differently, set_point_container and
   * setpoint_edit. A layout edit must keep both spellings exactly.
   */
  @NonNull
  public final LinearLayout setPointContainer;

  @NonNull
  public final RelativeLayout setpointEdit;

  /**
   * setpointMinus and setpointPlus are typed as plain View, so their lookups accept any element
   * type. Callers get only the View API without a cast.
   */
  @NonNull
  public final View setpointMinus;

  @NonNull
  public final View setpointPlus;

  /**
   * Nine TextViews follow. Because they share a type, the compiler cannot catch a mix-up among
   * them in the constructor call.
   */
  @NonNull
  public final TextView tvHighp;

  @NonNull
  public final TextView tvLowp;

  @NonNull
  public final TextView tvPb4;

  @NonNull
  public final TextView tvPb5;

  @NonNull
  public final TextView tvSetPointTitle;

  @NonNull
  public final TextView tvSetPointValue;

  @NonNull
  public final TextView tvTempAmbient;

  @NonNull
  public final TextView tvTempReturn;

  @NonNull
  public final TextView tvTempSupply;

  /**
   * Private, so every instance comes from bind, after all nineteen lookups have succeeded.
   */
  private FragmentFrigoMachineBinding(@NonNull RelativeLayout rootView, @NonNull ImageView ivAlarm,
      @NonNull ImageView ivCompressor, @NonNull ImageView ivDefrost, @NonNull ImageView ivFan1,
      @NonNull ImageView ivFan2, @NonNull ImageView ivLight, @NonNull LinearLayout setPointContainer,
      @NonNull RelativeLayout setpointEdit, @NonNull View setpointMinus,
      @NonNull View setpointPlus, @NonNull TextView tvHighp, @NonNull TextView tvLowp,
      @NonNull TextView tvPb4, @NonNull TextView tvPb5, @NonNull TextView tvSetPointTitle,
      @NonNull TextView tvSetPointValue, @NonNull TextView tvTempAmbient,
      @NonNull TextView tvTempReturn, @NonNull TextView tvTempSupply) {
    this.rootView = rootView;
    this.ivAlarm = ivAlarm;
    this.ivCompressor = ivCompressor;
    this.ivDefrost = ivDefrost;
    this.ivFan1 = ivFan1;
    this.ivFan2 = ivFan2;
    this.ivLight = ivLight;
    this.setPointContainer = setPointContainer;
    this.setpointEdit = setpointEdit;
    this.setpointMinus = setpointMinus;
    this.setpointPlus = setpointPlus;
    this.tvHighp = tvHighp;
    this.tvLowp = tvLowp;
    this.tvPb4 = tvPb4;
    this.tvPb5 = tvPb5;
    this.tvSetPointTitle = tvSetPointTitle;
    this.tvSetPointValue = tvSetPointValue;
    this.tvTempAmbient = tvTempAmbient;
    this.tvTempReturn = tvTempReturn;
    this.tvTempSupply = tvTempSupply;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFrigoMachineBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFrigoMachineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only. It must be non-null when attachToParent is true,
    // because addView is called on it below.
    View root = inflater.inflate(R.layout.fragment_frigo_machine, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFrigoMachineBinding bind(@NonNull View rootView) {
    // id always holds the view being looked up, so the error names the missing one.
    int id;
    // Lookups run top to bottom and the first miss breaks out. With iv_fan2, the fifth, missing,
    // none of the fourteen lookups after it run, and the message names iv_fan2 even if others are
    // also absent.
    missingId: {
      id = R.id.iv_alarm;
      // The generic result is cast to ImageView at this assignment. A different view class under
      // iv_alarm throws a ClassCastException here.
      ImageView ivAlarm = ViewBindings.findChildViewById(rootView, id);
      if (ivAlarm == null) {
        break missingId;
      }

      id = R.id.iv_compressor;
      ImageView ivCompressor = ViewBindings.findChildViewById(rootView, id);
      if (ivCompressor == null) {
        break missingId;
      }

      id = R.id.iv_defrost;
      ImageView ivDefrost = ViewBindings.findChildViewById(rootView, id);
      if (ivDefrost == null) {
        break missingId;
      }

      id = R.id.iv_fan1;
      ImageView ivFan1 = ViewBindings.findChildViewById(rootView, id);
      if (ivFan1 == null) {
        break missingId;
      }

      id = R.id.iv_fan2;
      ImageView ivFan2 = ViewBindings.findChildViewById(rootView, id);
      if (ivFan2 == null) {
        break missingId;
      }

      id = R.id.iv_light;
      ImageView ivLight = ViewBindings.findChildViewById(rootView, id);
      if (ivLight == null) {
        break missingId;
      }

      id = R.id.set_point_container;
      LinearLayout setPointContainer = ViewBindings.findChildViewById(rootView, id);
      if (setPointContainer == null) {
        break missingId;
      }

      id = R.id.setpoint_edit;
      RelativeLayout setpointEdit = ViewBindings.findChildViewById(rootView, id);
      if (setpointEdit == null) {
        break missingId;
      }

      id = R.id.setpoint_minus;
      // Declared as View, so any element with this id passes; only its presence is checked.
      View setpointMinus = ViewBindings.findChildViewById(rootView, id);
      if (setpointMinus == null) {
        break missingId;
      }

      id = R.id.setpoint_plus;
      View setpointPlus = ViewBindings.findChildViewById(rootView, id);
      if (setpointPlus == null) {
        break missingId;
      }

      id = R.id.tv_highp;
      TextView tvHighp = ViewBindings.findChildViewById(rootView, id);
      if (tvHighp == null) {
        break missingId;
      }

      id = R.id.tv_lowp;
      TextView tvLowp = ViewBindings.findChildViewById(rootView, id);
      if (tvLowp == null) {
        break missingId;
      }

      id = R.id.tv_pb4;
      TextView tvPb4 = ViewBindings.findChildViewById(rootView, id);
      if (tvPb4 == null) {
        break missingId;
      }

      id = R.id.tv_pb5;
      TextView tvPb5 = ViewBindings.findChildViewById(rootView, id);
      if (tvPb5 == null) {
        break missingId;
      }

      id = R.id.tv_set_point_title;
      TextView tvSetPointTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSetPointTitle == null) {
        break missingId;
      }

      id = R.id.tv_set_point_value;
      TextView tvSetPointValue = ViewBindings.findChildViewById(rootView, id);
      if (tvSetPointValue == null) {
        break missingId;
      }

      id = R.id.tv_temp_ambient;
      TextView tvTempAmbient = ViewBindings.findChildViewById(rootView, id);
      if (tvTempAmbient == null) {
        break missingId;
      }

      id = R.id.tv_temp_return;
      TextView tvTempReturn = ViewBindings.findChildViewById(rootView, id);
      if (tvTempReturn == null) {
        break missingId;
      }

      id = R.id.tv_temp_supply;
      TextView tvTempSupply = ViewBindings.findChildViewById(rootView, id);
      if (tvTempSupply == null) {
        break missingId;
      }

      // Parameters are positional and must follow the constructor's order. The nine consecutive
      // TextViews, and the two Views, would still compile if swapped.
      return new FragmentFrigoMachineBinding((RelativeLayout) rootView, ivAlarm, ivCompressor,
          ivDefrost, ivFan1, ivFan2, ivLight, setPointContainer, setpointEdit, setpointMinus,
          setpointPlus, tvHighp, tvLowp, tvPb4, tvPb5, tvSetPointTitle, tvSetPointValue,
          tvTempAmbient, tvTempReturn, tvTempSupply);
    }
    // id holds the failed lookup's id at this point, and getResourceName turns it into a readable
    // name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
