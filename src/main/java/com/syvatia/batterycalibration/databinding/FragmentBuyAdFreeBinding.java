/*
 * Declares the binding for the ad-free purchase layout. It exposes four id'd views: a
 * RadioRealButtonGroup named toggle, two RadioRealButtons, and a ViewFlipper named vf. It also
 * holds a nullable click listener that a subclass sets, the only bindable variable declared here.
 * Every static inflate and bind overload resolves to DataBindingUtil with fragment_buy_ad_free,
 * and DataBindingUtil's default component is filled in when none is given.
 */
package com.syvatia.batterycalibration.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ViewFlipper;

import co.ceryle.radiorealbutton.RadioRealButton;
import co.ceryle.radiorealbutton.RadioRealButtonGroup;

import com.syvatia.batterycalibration.R;
import com.syvatia.batterycalibration.ui.auth.buyAdFree.clickEvent.IntroBuyAdFreeClickListener;

public abstract class FragmentBuyAdFreeBinding extends ViewDataBinding {
  /**
   * toggle, toggleButton1 and toggleButton2 come from the radiorealbutton library. All four views
   * are final and assigned once in the constructor.
   */
  @NonNull
  public final RadioRealButtonGroup toggle;

  @NonNull
  public final RadioRealButton toggleButton1;

  @NonNull
  public final RadioRealButton toggleButton2;

  @NonNull
  public final ViewFlipper vf;

  @Bindable
  protected IntroBuyAdFreeClickListener mClickListener;

  /**
   * Subclasses pass in the four views they mapped from the layout; _localFieldCount is their
   * number of observed fields.
   */
  protected FragmentBuyAdFreeBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
      RadioRealButtonGroup toggle, RadioRealButton toggleButton1, RadioRealButton toggleButton2,
      ViewFlipper vf) {
    super(_bindingComponent, _root, _localFieldCount);
    this.toggle = toggle;
    this.toggleButton1 = toggleButton1;
    this.toggleButton2 = toggleButton2;
    this.vf = vf;
  }

  public abstract void setClickListener(@Nullable IntroBuyAdFreeClickListener ClickListener);

  @Nullable
  public IntroBuyAdFreeClickListener getClickListener() {
    return mClickListener;
  }

  @NonNull
  public static FragmentBuyAdFreeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentBuyAdFreeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent component) {
    // With attachToRoot true the inflated view is added to root, and root also supplies its layout
    // parameters.
    return DataBindingUtil.<FragmentBuyAdFreeBinding>inflate(inflater, R.layout.fragment_buy_ad_free, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentBuyAdFreeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentBuyAdFreeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent component) {
    // With no parent the view is not attached and gets no parent layout parameters.
    return DataBindingUtil.<FragmentBuyAdFreeBinding>inflate(inflater, R.layout.fragment_buy_ad_free, null, false, component);
  }

  public static FragmentBuyAdFreeBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static FragmentBuyAdFreeBinding bind(@NonNull View view,
      @Nullable DataBindingComponent component) {
    // The cast holds only for a view inflated from fragment_buy_ad_free.
    return (FragmentBuyAdFreeBinding)bind(component, view, R.layout.fragment_buy_ad_free);
  }
}
