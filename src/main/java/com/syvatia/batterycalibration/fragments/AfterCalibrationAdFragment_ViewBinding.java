/*
 * Connects AfterCalibrationAdFragment's ad image to its field and routes two clicks through
 * debouncing listeners: a tap on the image goes to splashAdClicked and a tap on the close control
 * goes to closeSplashAd. unbind clears the image field, removes both listeners and drops the
 * stored views. It throws if called a second time.
 */
package com.syvatia.batterycalibration.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syvatia.batterycalibration.R;

public class AfterCalibrationAdFragment_ViewBinding implements Unbinder {
  private AfterCalibrationAdFragment target;

  /**
   * Both stored views exist only so that unbind can detach their listeners.
   */
  private View view2131231099;

  private View view2131230829;

  @UiThread
  public AfterCalibrationAdFragment_ViewBinding(final AfterCalibrationAdFragment target,
      View source) {
    this.target = target;

    View view;
    // One lookup serves both the field and the click source. castView throws if the view found is
    // not an ImageView.
    view = Utils.findRequiredView(source, R.id.splash_ad_image, "field 'splashAdImageView' and method 'splashAdClicked'");
    target.splashAdImageView = Utils.castView(view, R.id.splash_ad_image, "field 'splashAdImageView'", ImageView.class);
    view2131231099 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.splashAdClicked();
      }
    });
    // The close control is needed only for its click, so no fragment field holds it.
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
    AfterCalibrationAdFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first makes a repeated unbind throw at the check above rather than touching
    // cleared views.
    this.target = null;

    target.splashAdImageView = null;

    view2131231099.setOnClickListener(null);
    view2131231099 = null;
    view2131230829.setOnClickListener(null);
    view2131230829 = null;
  }
}
