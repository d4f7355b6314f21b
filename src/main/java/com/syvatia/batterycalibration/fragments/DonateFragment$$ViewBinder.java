/*
 * Binds the views of the donate layout to fields on a DonateFragment and attaches click handlers
 * that call the fragment's hint, info and donate methods. bind has to run after the layout is
 * inflated, because each lookup goes through the finder against the given source. unbind clears
 * the same fields afterwards. Each field is assigned before its listener is attached, and every
 * listener captures the final target, so a click always reaches the fragment that was bound.
 */
package com.syvatia.batterycalibration.fragments;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.syvatia.batterycalibration.R;

/**
 * The bound type is generic over DonateFragment, so the same binder also serves subclasses that
 * keep these fields.
 */
public class DonateFragment$$ViewBinder<T extends DonateFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * The description passed to each findRequiredView or castView call is only used to build the
   * error message when an ID is absent or the view has the wrong type. A failed lookup therefore
   * stops binding with an exception that names the field or method concerned.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.battery_bar_plug_in, "field 'plugIn' and method 'showPlugInHint'");
    target.plugIn = finder.castView(view, R.id.battery_bar_plug_in, "field 'plugIn'");
    // DebouncingOnClickListener drops repeated clicks that arrive before the previous one has been
    // handled, so a fast double tap opens a single hint.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.showPlugInHint();
      }
    });
    view = finder.findRequiredView(source, R.id.battery_bar_charge, "field 'charge' and method 'showChargeHint'");
    target.charge = finder.castView(view, R.id.battery_bar_charge, "field 'charge'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.showChargeHint();
      }
    });
    view = finder.findRequiredView(source, R.id.battery_bar_click, "field 'click' and method 'showClickHint'");
    target.click = finder.castView(view, R.id.battery_bar_click, "field 'click'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.showClickHint();
      }
    });
    view = finder.findRequiredView(source, R.id.battery_bar_unplug, "field 'unplug' and method 'showUnplugHint'");
    target.unplug = finder.castView(view, R.id.battery_bar_unplug, "field 'unplug'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.showUnplugHint();
      }
    });
    // The three connector bars are declared as plain View, so the found view is assigned directly
    // without castView.
    view = finder.findRequiredView(source, R.id.battery_bar_charge_bar, "field 'chargeBar'");
    target.chargeBar = view;
    view = finder.findRequiredView(source, R.id.battery_bar_click_bar, "field 'clickBar'");
    target.clickBar = view;
    view = finder.findRequiredView(source, R.id.battery_bar_unplug_bar, "field 'unplugBar'");
    target.unplugBar = view;
    view = finder.findRequiredView(source, R.id.donate_seekbar, "field 'donateSeekBar'");
    target.donateSeekBar = finder.castView(view, R.id.donate_seekbar, "field 'donateSeekBar'");
    view = finder.findRequiredView(source, R.id.donate_ammount_text, "field 'donateAmmount'");
    target.donateAmmount = finder.castView(view, R.id.donate_ammount_text, "field 'donateAmmount'");
    view = finder.findRequiredView(source, R.id.donate_minimum, "field 'donateMin'");
    target.donateMin = finder.castView(view, R.id.donate_minimum, "field 'donateMin'");
    view = finder.findRequiredView(source, R.id.donate_maximum, "field 'donateMax'");
    target.donateMax = finder.castView(view, R.id.donate_maximum, "field 'donateMax'");
    view = finder.findRequiredView(source, R.id.donate_ok_btn, "field 'donateOkBtn' and method 'donateClicked'");
    target.donateOkBtn = finder.castView(view, R.id.donate_ok_btn, "field 'donateOkBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.donateClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.donate_progressbar, "field 'donateProgressBar'");
    target.donateProgressBar = finder.castView(view, R.id.donate_progressbar, "field 'donateProgressBar'");
    view = finder.findRequiredView(source, R.id.donate_ok_area, "field 'donateOkArea'");
    target.donateOkArea = finder.castView(view, R.id.donate_ok_area, "field 'donateOkArea'");
    // The info button gets a listener only, with no field, so unbind has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.battery_bar_info_btn, "method 'showInfo'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.showInfo();
      }
    });
  }

  /**
   * Only the fields are set to null. The click listeners stay on the views, which means the views
   * keep a reference to this target until they are released.
   */
  @Override public void unbind(T target) {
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
  }
}
