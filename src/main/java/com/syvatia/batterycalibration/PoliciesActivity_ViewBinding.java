/*
 * Connects PoliciesActivity's bound fields and click handlers to its views. The constructor looks
 * up each required view, casts the two link views into privacy and terms, and attaches debouncing
 * click listeners that call the three handler methods. The views are kept in fields so unbind can
 * detach the listeners and clear the references.
 */
package com.syvatia.batterycalibration;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class PoliciesActivity_ViewBinding implements Unbinder {
  private PoliciesActivity target;

  private View view2131231045;

  private View view2131231047;

  private View view2131231043;

  @UiThread
  public PoliciesActivity_ViewBinding(PoliciesActivity target) {
    // Uses the window's decor view as the root to search for the views.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PoliciesActivity_ViewBinding(final PoliciesActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is absent, and the description names the field and
    // method in that error.
    view = Utils.findRequiredView(source, R.id.policies_privacy_url, "field 'privacy' and method 'privacyClicked'");
    target.privacy = Utils.castView(view, R.id.policies_privacy_url, "field 'privacy'", TextView.class);
    view2131231045 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.privacyClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.policies_terms_url, "field 'terms' and method 'termsClicked'");
    target.terms = Utils.castView(view, R.id.policies_terms_url, "field 'terms'", TextView.class);
    view2131231047 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.termsClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.policies_accept_btn, "method 'acceptClicked'");
    view2131231043 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.acceptClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PoliciesActivity target = this.target;
    // target is cleared first, so a second unbind hits this check and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.privacy = null;
    target.terms = null;

    // Removing the listeners drops their references back to the activity before the view fields
    // are cleared.
    view2131231045.setOnClickListener(null);
    view2131231045 = null;
    view2131231047.setOnClickListener(null);
    view2131231047 = null;
    view2131231043.setOnClickListener(null);
    view2131231043 = null;
  }
}
