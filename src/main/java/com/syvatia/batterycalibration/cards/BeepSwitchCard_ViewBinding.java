/*
 * Binds BeepSwitchCard's view fields to views found under a source view, wires each clickable one
 * to its handler method, and undoes both in unbind. Each of the six clickable views is found with
 * findRequiredView and cast into the target field. Each is also kept in its own field for
 * unbinding and given a DebouncingOnClickListener that calls the matching method on the target.
 * beepCard is only found and cast. unbind works once; a second call throws IllegalStateException.
 */
package com.syvatia.batterycalibration.cards;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syvatia.batterycalibration.R;

public class BeepSwitchCard_ViewBinding implements Unbinder {
  private BeepSwitchCard target;

  private View view2131230780;
  private View view2131230779;
  private View view2131230778;
  private View view2131230775;
  private View view2131230776;
  private View view2131230777;

  @UiThread
  public BeepSwitchCard_ViewBinding(BeepSwitchCard target) {
    // Uses the card itself as the root to search, for when the views sit in the card's own
    // hierarchy.
    this(target, target);
  }

  @UiThread
  public BeepSwitchCard_ViewBinding(final BeepSwitchCard target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws with the given description if the id is absent, so every listed id
    // must exist in the inflated layout.
    view = Utils.findRequiredView(source, R.id.beep_switch, "field 'beepSwitch' and method 'beepSwitch'");
    target.beepSwitch = Utils.castView(view, R.id.beep_switch, "field 'beepSwitch'", CheckBox.class);
    view2131230780 = view;
    // ButterKnife's debouncing listener can drop a click that follows another too closely, so a
    // rapid double tap runs the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.beepSwitch();
      }
    });
    view = Utils.findRequiredView(source, R.id.beep_remember, "field 'beepRemember' and method 'setBeepRemember'");
    target.beepRemember = Utils.castView(view, R.id.beep_remember, "field 'beepRemember'", CheckBox.class);
    view2131230779 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setBeepRemember();
      }
    });
    view = Utils.findRequiredView(source, R.id.beep_option_original, "field 'beepOriginal' and method 'soundOriginal'");
    target.beepOriginal = Utils.castView(view, R.id.beep_option_original, "field 'beepOriginal'", ImageView.class);
    view2131230778 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.soundOriginal();
      }
    });
    view = Utils.findRequiredView(source, R.id.beep_option_android, "field 'beepAndroid' and method 'soundAndroid'");
    target.beepAndroid = Utils.castView(view, R.id.beep_option_android, "field 'beepAndroid'", ImageView.class);
    view2131230775 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.soundAndroid();
      }
    });
    view = Utils.findRequiredView(source, R.id.beep_option_bell, "field 'beepBell' and method 'soundBell'");
    target.beepBell = Utils.castView(view, R.id.beep_option_bell, "field 'beepBell'", ImageView.class);
    view2131230776 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.soundBell();
      }
    });
    view = Utils.findRequiredView(source, R.id.beep_option_cat, "field 'beepCat' and method 'soundCat'");
    target.beepCat = Utils.castView(view, R.id.beep_option_cat, "field 'beepCat'", ImageView.class);
    view2131230777 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.soundCat();
      }
    });
    // Not clickable, so no view reference is kept for unbinding.
    target.beepCard = Utils.findRequiredViewAsType(source, R.id.calibration_beep_card, "field 'beepCard'", CardView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BeepSwitchCard target = this.target;
    // Nulling target before clearing fields makes any repeat call fail fast on this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.beepSwitch = null;
    target.beepRemember = null;
    target.beepOriginal = null;
    target.beepAndroid = null;
    target.beepBell = null;
    target.beepCat = null;
    target.beepCard = null;

    // Listeners are removed from the kept views so later clicks no longer reach the released card.
    view2131230780.setOnClickListener(null);
    view2131230780 = null;
    view2131230779.setOnClickListener(null);
    view2131230779 = null;
    view2131230778.setOnClickListener(null);
    view2131230778 = null;
    view2131230775.setOnClickListener(null);
    view2131230775 = null;
    view2131230776.setOnClickListener(null);
    view2131230776 = null;
    view2131230777.setOnClickListener(null);
    view2131230777 = null;
  }
}
