/*
 * Wires SplashAdFragment's views for ButterKnife. bind finds the ad image and the close button in
 * the given source, stores the image in the fragment's field, and attaches click listeners that
 * call the fragment's two handlers. unbind clears the stored image field.
 */
package com.syvatia.batterycalibration.fragments;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.syvatia.batterycalibration.R;

public class SplashAdFragment$$ViewBinder<T extends com.syvatia.batterycalibration.fragments.SplashAdFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with this quoted description if the layout lacks the id, which names
    // the fragment member that needed it.
    view = finder.findRequiredView(source, R.id.splash_ad_image, "field 'splashAdImageView' and method 'splashAdClicked'");
    target.splashAdImageView = finder.castView(view, R.id.splash_ad_image, "field 'splashAdImageView'");
    // DebouncingOnClickListener suppresses rapid repeat clicks, so a double tap calls the handler
    // only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.splashAdClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.close_splash_ad, "method 'closeSplashAd'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.closeSplashAd();
      }
    });
  }

  @Override public void unbind(T target) {
    target.splashAdImageView = null;
  }
}
