/*
 * Connects MainFragment's annotated fields and click handlers to the views in its layout. The
 * constructor looks up each required view in source and assigns it to the fragment's
 * package-visible fields. It also installs debouncing listeners that forward clicks to
 * showPlugInHint, showChargeHint, showClickHint, showUnplugHint and showInfo. unbind reverses all
 * of this, and after it runs the binding holds no references.
 */
package com.syvatia.batterycalibration.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syvatia.batterycalibration.R;

public class MainFragment_ViewBinding implements Unbinder {
  private MainFragment target;

  /**
   * Each of these fields keeps one clickable view (plugIn, charge, click, unplug and the info
   * button) so unbind can remove its listener.
   */
  private View view2131230768;

  private View view2131230763;

  private View view2131230765;

  private View view2131230769;

  private View view2131230767;

  @UiThread
  public MainFragment_ViewBinding(final MainFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or has the wrong type, so a mismatched
    // layout fails at bind time.
    target.tlTabs = Utils.findRequiredViewAsType(source, R.id.main_page_tabs, "field 'tlTabs'", TabLayout.class);
    target.vpList = Utils.findRequiredViewAsType(source, R.id.main_page_viewpager, "field 'vpList'", ViewPager.class);
    // A view that is both a field and a click target is looked up once, cast, and then referenced
    // by both the fragment and this binding.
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
    // The info button has a click handler but no field, so only this binding keeps a reference to
    // it.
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
    MainFragment target = this.target;
    // Clearing target first means a second unbind call throws instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields stops the fragment from holding views after they are released.
    target.tlTabs = null;
    target.vpList = null;
    target.plugIn = null;
    target.charge = null;
    target.click = null;
    target.unplug = null;
    target.chargeBar = null;
    target.clickBar = null;
    target.unplugBar = null;

    // Each anonymous listener holds target, so removing the listeners drops those references from
    // the views.
    view2131230768.setOnClickListener(null);
    view2131230768 = null;
    view2131230763.setOnClickListener(null);
    view2131230763 = null;
    view2131230765.setOnClickListener(null);
    view2131230765 = null;
    view2131230769.setOnClickListener(null);
    view2131230769 = null;
    view2131230767.setOnClickListener(null);
    view2131230767 = null;
  }
}
