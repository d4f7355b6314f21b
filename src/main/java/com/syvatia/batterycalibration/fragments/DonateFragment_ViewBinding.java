package com.syvatia.batterycalibration.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syvatia.batterycalibration.R;

/**
 * ButterKnife 8 binding of DonateFragment (its ButterKnife 7 DonateFragment$$ViewBinder stays out
 * of the build): the step bar with its clicks, the donation controls and the info button.
 */
public class DonateFragment_ViewBinding implements Unbinder {
  private DonateFragment target;

  private View view2131230768;

  private View view2131230763;

  private View view2131230765;

  private View view2131230769;

  private View viewDonateOkBtn;

  private View view2131230767;

  @UiThread
  public DonateFragment_ViewBinding(final DonateFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.battery_bar_plug_in, "field 'plugIn' and method 'showPlugInHint'");
    target.plugIn = Utils.castView(view, R.id.battery_bar_plug_in, "field 'plugIn'", ImageView.class);
    view2131230768 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showPlugInHint();
      }
    });
    view = Utils.findRequiredView(source, R.id.battery_bar_charge, "field 'charge' and method 'showChargeHint'");
    target.charge = Utils.castView(view, R.id.battery_bar_charge, "field 'charge'", ImageView.class);
    view2131230763 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showChargeHint();
      }
    });
    view = Utils.findRequiredView(source, R.id.battery_bar_click, "field 'click' and method 'showClickHint'");
    target.click = Utils.castView(view, R.id.battery_bar_click, "field 'click'", ImageView.class);
    view2131230765 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showClickHint();
      }
    });
    view = Utils.findRequiredView(source, R.id.battery_bar_unplug, "field 'unplug' and method 'showUnplugHint'");
    target.unplug = Utils.castView(view, R.id.battery_bar_unplug, "field 'unplug'", ImageView.class);
    view2131230769 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showUnplugHint();
      }
    });
    target.chargeBar = Utils.findRequiredView(source, R.id.battery_bar_charge_bar, "field 'chargeBar'");
    target.clickBar = Utils.findRequiredView(source, R.id.battery_bar_click_bar, "field 'clickBar'");
    target.unplugBar = Utils.findRequiredView(source, R.id.battery_bar_unplug_bar, "field 'unplugBar'");
    target.donateSeekBar = Utils.findRequiredViewAsType(source, R.id.donate_seekbar, "field 'donateSeekBar'", SeekBar.class);
    target.donateAmmount = Utils.findRequiredViewAsType(source, R.id.donate_ammount_text, "field 'donateAmmount'", TextView.class);
    target.donateMin = Utils.findRequiredViewAsType(source, R.id.donate_minimum, "field 'donateMin'", TextView.class);
    target.donateMax = Utils.findRequiredViewAsType(source, R.id.donate_maximum, "field 'donateMax'", TextView.class);
    view = Utils.findRequiredView(source, R.id.donate_ok_btn, "field 'donateOkBtn' and method 'donateClicked'");
    target.donateOkBtn = Utils.castView(view, R.id.donate_ok_btn, "field 'donateOkBtn'", Button.class);
    viewDonateOkBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.donateClicked();
      }
    });
    target.donateProgressBar = Utils.findRequiredViewAsType(source, R.id.donate_progressbar, "field 'donateProgressBar'", ProgressBar.class);
    target.donateOkArea = Utils.findRequiredViewAsType(source, R.id.donate_ok_area, "field 'donateOkArea'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.battery_bar_info_btn, "method 'showInfo'");
    view2131230767 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showInfo();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DonateFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.plugIn = null;
    target.charge = null;
    target.click = null;
    target.unplug = null;
    target.chargeBar = null;
    target.clickBar = null;
    target.unplugBar = null;
    target.donateSeekBar = null;
    target.donateAmmount = null;
    target.donateMin = null;
    target.donateMax = null;
    target.donateOkBtn = null;
    target.donateProgressBar = null;
    target.donateOkArea = null;

    view2131230768.setOnClickListener(null);
    view2131230768 = null;
    view2131230763.setOnClickListener(null);
    view2131230763 = null;
    view2131230765.setOnClickListener(null);
    view2131230765 = null;
    view2131230769.setOnClickListener(null);
    view2131230769 = null;
    viewDonateOkBtn.setOnClickListener(null);
    viewDonateOkBtn = null;
    view2131230767.setOnClickListener(null);
    view2131230767 = null;
  }
}
