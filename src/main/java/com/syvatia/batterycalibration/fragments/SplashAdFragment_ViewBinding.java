package com.syvatia.batterycalibration.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syvatia.batterycalibration.R;

/**
 * ButterKnife 8 binding of SplashAdFragment (its ButterKnife 7 SplashAdFragment$$ViewBinder stays
 * out of the build): the ad image with its click, and the close button.
 */
public class SplashAdFragment_ViewBinding implements Unbinder {
  private SplashAdFragment target;

  /**
   * Kept so unbind can take the image's click listener off again.
   */
  private View view2131231099;

  private View view2131230829;

  @UiThread
  public SplashAdFragment_ViewBinding(final SplashAdFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the layout lacks this id, and its message names the field and
    // the method bound to it.
    view = Utils.findRequiredView(source, R.id.splash_ad_image, "field 'splashAdImageView' and method 'splashAdClicked'");
    target.splashAdImageView = Utils.castView(view, R.id.splash_ad_image, "field 'splashAdImageView'", ImageView.class);
    view2131231099 = view;
    // The debouncing listener drops taps that come in before the previous one was handled, so
    // splashAdClicked runs once per burst.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.splashAdClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.close_splash_ad, "method 'closeSplashAd'");
    view2131230829 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.closeSplashAd();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SplashAdFragment target = this.target;
    // A second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.splashAdImageView = null;

    // The listeners reference the fragment, so they come off here to stop the views holding it.
    view2131231099.setOnClickListener(null);
    view2131231099 = null;
    view2131230829.setOnClickListener(null);
    view2131230829 = null;
  }
}
