/*
 * Binds InfoFragment's annotated view fields to views under the given root and routes two clicks
 * to its methods, then undoes all of it in unbind. The constructor looks up each id under source,
 * fails if a required view is missing, and casts views to the field types. The OK button and the
 * play-video view get DebouncingOnClickListener handlers, which ignore a rapid repeat click.
 * unbind may run only once, and it nulls every field it set.
 */
package com.syvatia.batterycalibration.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syvatia.batterycalibration.R;
import com.wefika.horizontalpicker.HorizontalPicker;

public class InfoFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; that null is also the guard against a second unbind.
   */
  private InfoFragment target;

  /**
   * Kept only so unbind can remove the listeners. The play-video view has no field in the
   * fragment, so this is its only reference.
   */
  private View okBtnView;

  private View playVideoView;

  @UiThread
  public InfoFragment_ViewBinding(final InfoFragment target, View source) {
    this.target = target;

    View view;
    target.plugIn = Utils.findRequiredViewAsType(source, R.id.info_step_1, "field 'plugIn'", ImageView.class);
    target.charge = Utils.findRequiredViewAsType(source, R.id.info_step_2, "field 'charge'", ImageView.class);
    target.click = Utils.findRequiredViewAsType(source, R.id.info_step_3, "field 'click'", ImageView.class);
    target.unplug = Utils.findRequiredViewAsType(source, R.id.info_step_4, "field 'unplug'", ImageView.class);
    target.chargeBar = Utils.findRequiredView(source, R.id.battery_bar_charge_bar, "field 'chargeBar'");
    target.clickBar = Utils.findRequiredView(source, R.id.battery_bar_click_bar, "field 'clickBar'");
    target.unplugBar = Utils.findRequiredView(source, R.id.battery_bar_unplug_bar, "field 'unplugBar'");
    target.languagePicker = Utils.findRequiredViewAsType(source, R.id.language_picker, "field 'languagePicker'", HorizontalPicker.class);
    target.arrowLeft = Utils.findRequiredViewAsType(source, R.id.arrow_left, "field 'arrowLeft'", ImageView.class);
    target.getArrowRight = Utils.findRequiredViewAsType(source, R.id.arrow_rigth, "field 'getArrowRight'", ImageView.class);
    target.progress = Utils.findRequiredViewAsType(source, R.id.info_progress, "field 'progress'", TextView.class);
    target.step1big = Utils.findRequiredViewAsType(source, R.id.info_step_1_big, "field 'step1big'", TextView.class);
    target.step1small = Utils.findRequiredViewAsType(source, R.id.info_step_1_small, "field 'step1small'", TextView.class);
    target.step2big = Utils.findRequiredViewAsType(source, R.id.info_step_2_big, "field 'step2big'", TextView.class);
    target.step2small = Utils.findRequiredViewAsType(source, R.id.info_step_2_small, "field 'step2small'", TextView.class);
    target.step3big = Utils.findRequiredViewAsType(source, R.id.info_step_3_big, "field 'step3big'", TextView.class);
    target.step3small = Utils.findRequiredViewAsType(source, R.id.info_step_3_small, "field 'step3small'", TextView.class);
    target.step4big = Utils.findRequiredViewAsType(source, R.id.info_step_4_big, "field 'step4big'", TextView.class);
    target.step4small = Utils.findRequiredViewAsType(source, R.id.info_step_4_small, "field 'step4small'", TextView.class);
    // One lookup serves both the okBtn field and the closeThisView click, and the view is cast to
    // Button afterwards.
    view = Utils.findRequiredView(source, R.id.info_screen_ok, "field 'okBtn' and method 'closeThisView'");
    target.okBtn = Utils.castView(view, R.id.info_screen_ok, "field 'okBtn'", Button.class);
    okBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.closeThisView();
      }
    });
    target.videoTutorial = Utils.findRequiredViewAsType(source, R.id.info_video_tutorial, "field 'videoTutorial'", TextView.class);
    target.videoImg = Utils.findRequiredViewAsType(source, R.id.f_info_image_vidimg, "field 'videoImg'", ImageView.class);
    // This view is bound only for its click; no fragment field receives it.
    view = Utils.findRequiredView(source, R.id.f_info_button_vidplay, "method 'playVideo'");
    playVideoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.playVideo();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    InfoFragment target = this.target;
    // A second call fails here instead of clearing fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.plugIn = null;
    target.charge = null;
    target.click = null;
    target.unplug = null;
    target.chargeBar = null;
    target.clickBar = null;
    target.unplugBar = null;
    target.languagePicker = null;
    target.arrowLeft = null;
    target.getArrowRight = null;
    target.progress = null;
    target.step1big = null;
    target.step1small = null;
    target.step2big = null;
    target.step2small = null;
    target.step3big = null;
    target.step3small = null;
    target.step4big = null;
    target.step4small = null;
    target.okBtn = null;
    target.videoTutorial = null;
    target.videoImg = null;

    // Removes the click listeners so the views no longer hold a reference to the fragment through
    // target.
    okBtnView.setOnClickListener(null);
    okBtnView = null;
    playVideoView.setOnClickListener(null);
    playVideoView = null;
  }
}
