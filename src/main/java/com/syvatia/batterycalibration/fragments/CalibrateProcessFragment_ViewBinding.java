/*
 * Binds each annotated view field of CalibrateProcessFragment by looking up its id in the source
 * view and checking it against the field's type. It also wires the close button to closeScreen
 * through a click listener. unbind reverses this: it nulls every field, detaches the listener and
 * forgets the target, so a second call throws.
 */
package com.syvatia.batterycalibration.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.share.widget.LikeView;
import com.facebook.share.widget.ShareButton;
import com.syvatia.batterycalibration.R;
import com.syvatia.batterycalibration.cards.BatteryBar;
import com.syvatia.batterycalibration.cards.BatteryInfoCard;

public class CalibrateProcessFragment_ViewBinding implements Unbinder {
  /**
   * Stays non-null until unbind; null marks bindings that were already cleared.
   */
  private CalibrateProcessFragment target;

  /**
   * Kept only so unbind can remove the click listener from the same view.
   */
  private View closeButtonView;

  @UiThread
  public CalibrateProcessFragment_ViewBinding(final CalibrateProcessFragment target, View source) {
    this.target = target;

    View view;
    // A missing view or a wrong type fails immediately, and the quoted field name appears in the
    // error message.
    target.batteryBar = Utils.findRequiredViewAsType(source, R.id.battery_bar, "field 'batteryBar'", BatteryBar.class);
    target.calibrationIcon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'calibrationIcon'", ImageView.class);
    target.calibrationProgress = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'calibrationProgress'", ProgressBar.class);
    target.percentText = Utils.findRequiredViewAsType(source, R.id.percent_text, "field 'percentText'", TextView.class);
    target.calibrationText = Utils.findRequiredViewAsType(source, R.id.text, "field 'calibrationText'", TextView.class);
    target.infoCard = Utils.findRequiredViewAsType(source, R.id.battery_info_card, "field 'infoCard'", BatteryInfoCard.class);
    target.calibrationLayout = Utils.findRequiredView(source, R.id.calibration_layout, "field 'calibrationLayout'");
    target.shareTextView = Utils.findRequiredView(source, R.id.share_text_view, "field 'shareTextView'");
    // The close button is looked up once, and that same view serves both the field and the
    // closeScreen click binding.
    view = Utils.findRequiredView(source, R.id.close_button, "field 'closeButton' and method 'closeScreen'");
    target.closeButton = Utils.castView(view, R.id.close_button, "field 'closeButton'", Button.class);
    closeButtonView = view;
    // The debouncing listener ignores a click that arrives while an earlier one is still being
    // handled, so rapid taps do not run closeScreen twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.closeScreen();
      }
    });
    target.facebookShare = Utils.findRequiredViewAsType(source, R.id.facebook_share, "field 'facebookShare'", ShareButton.class);
    target.likeView = Utils.findRequiredViewAsType(source, R.id.like_view, "field 'likeView'", LikeView.class);
    target.bottomDarkArea = Utils.findRequiredView(source, R.id.bottom_dark_area, "field 'bottomDarkArea'");
    target.shareBottomText = Utils.findRequiredViewAsType(source, R.id.share_bottom_text, "field 'shareBottomText'", TextView.class);
    target.floatingAppLayout = Utils.findRequiredView(source, R.id.floating_app_layout, "field 'floatingAppLayout'");
    target.floatingAppIcon = Utils.findRequiredViewAsType(source, R.id.floating_app_icon, "field 'floatingAppIcon'", ImageView.class);
    target.floatingAppName = Utils.findRequiredViewAsType(source, R.id.floating_app_name, "field 'floatingAppName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CalibrateProcessFragment target = this.target;
    // The target is cleared before the fields, so any repeated unbind fails at this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.batteryBar = null;
    target.calibrationIcon = null;
    target.calibrationProgress = null;
    target.percentText = null;
    target.calibrationText = null;
    target.infoCard = null;
    target.calibrationLayout = null;
    target.shareTextView = null;
    target.closeButton = null;
    target.facebookShare = null;
    target.likeView = null;
    target.bottomDarkArea = null;
    target.shareBottomText = null;
    target.floatingAppLayout = null;
    target.floatingAppIcon = null;
    target.floatingAppName = null;

    // Removing the listener stops the view from holding on to the fragment through the click
    // callback.
    closeButtonView.setOnClickListener(null);
    closeButtonView = null;
  }
}
