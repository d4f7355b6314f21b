/*
 * A card with a beep on/off checkbox, a remember checkbox and four sound icons, backed by the
 * preference keys BeepOn, BeepRememberOn and BeepSound. initView binds the fields and click
 * handlers with ButterKnife, then loads the saved state into the views. Toggling the switch saves
 * it, enables or clears the remember box, and starts or stops the activity's battery charge
 * service. Picking a sound turns the switch on through that same path and plays a preview. The
 * selected icon is tinted with the theme accent and the others with colorPrimaryDark.
 */
package com.syvatia.batterycalibration.cards;

import android.content.Context;
import android.content.res.Resources;
import android.support.v7.widget.CardView;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.syvatia.batterycalibration.MainActivity;
import com.syvatia.batterycalibration.R;
import com.syvatia.batterycalibration.helper.NotificationHelper;
import com.syvatia.common.helper.PersistenceHelper;

public class BeepSwitchCard extends LinearLayout {

  /**
   * Properties.
   */
  Context context;

  @BindView(R.id.beep_switch)
  CheckBox beepSwitch;

  @BindView(R.id.beep_remember)
  CheckBox beepRemember;

  @BindView(R.id.beep_option_original)
  ImageView beepOriginal;

  @BindView(R.id.beep_option_android)
  ImageView beepAndroid;

  @BindView(R.id.beep_option_bell)
  ImageView beepBell;

  @BindView(R.id.beep_option_cat)
  ImageView beepCat;

  @BindView(R.id.calibration_beep_card)
  CardView beepCard;


  /**
   * Constructors.
   */
  public BeepSwitchCard(Context context) {
    super(context);
    this.initView(context);
  }

  public BeepSwitchCard(Context context, AttributeSet attrs) {
    super(context, attrs);
    this.initView(context);
  }

  public BeepSwitchCard(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    this.initView(context);
  }

  /**
   * Methods.
   */
  private void initView(Context context) {
    this.context = context;
    setOrientation(LinearLayout.VERTICAL);
    View infoCard = inflate(context, R.layout.item_beep_card, null);
    // Binding must happen before loadBeepSwitchState, which reads the bound checkboxes.
    ButterKnife.bind(this, infoCard);

    addView(infoCard);
    loadBeepSwitchState();
  }

  private void loadBeepSwitchState() {
    boolean switchOn = PersistenceHelper.loadPreference("BeepOn", false);
    boolean rememberOn = PersistenceHelper.loadPreference("BeepRememberOn", false);
    // Remember is only shown checked while beeping is on; the stored BeepRememberOn value is not
    // changed here.
    if (!switchOn) {
      rememberOn = false;
    }

    beepSwitch.setChecked(switchOn);
    beepRemember.setEnabled(switchOn);
    beepRemember.setChecked(rememberOn);
    loadBeepSoundSelectorState();
  }

  private void loadBeepSoundSelectorState() {

    // One TypedValue is reused, so each color is copied into an int right after its
    // resolveAttribute, before the next call overwrites data.
    TypedValue typedValue = new TypedValue();
    Resources.Theme theme = getContext().getTheme();

    theme.resolveAttribute(R.attr.colorPrimaryDark, typedValue, true);
    int colorPrimaryDark = typedValue.data;

    theme.resolveAttribute(R.attr.colorAccent, typedValue, true);
    int coloraccent = typedValue.data;

    // With beeping off, "none" matches no option, so all four icons get colorPrimaryDark even if a
    // BeepSound is stored.
    String selection;
    if (PersistenceHelper.loadPreference("BeepOn", false)) {
      // Falls back to BeepOriginal if no sound was ever saved.
      selection = PersistenceHelper.loadPreference("BeepSound",
          "BeepOriginal");
    } else {
      selection = "none";
    }

    if (selection.equals("BeepOriginal")) {
      beepOriginal.setColorFilter(coloraccent);
    } else {
      beepOriginal.setColorFilter(colorPrimaryDark);
    }

    if (selection.equals("BeepAndroid")) {
      beepAndroid.setColorFilter(coloraccent);
    } else {
      beepAndroid.setColorFilter(colorPrimaryDark);
    }

    if (selection.equals("BeepBell")) {
      beepBell.setColorFilter(coloraccent);
    } else {
      beepBell.setColorFilter(colorPrimaryDark);
    }

    if (selection.equals("BeepCat")) {
      beepCat.setColorFilter(coloraccent);
    } else {
      beepCat.setColorFilter(colorPrimaryDark);
    }
  }

  /**
   * Runs after the click has toggled the checkbox. BeepOn is saved first so that
   * loadBeepSoundSelectorState at the end sees the new value.
   */
  @OnClick(R.id.beep_switch)
  void beepSwitch() {
    boolean switchOn = beepSwitch.isChecked();
    PersistenceHelper.savePreference("BeepOn", switchOn);
    if (switchOn) {
      beepRemember.setEnabled(true);
      // When turning on, the remember box keeps its current check and that state is saved again.
      setBeepRemember();
      MainActivity.getInstance().startBatteryChargeService();
    } else {
      beepRemember.setEnabled(false);
      // Unchecking before setBeepRemember means BeepRememberOn is stored as false whenever beeping
      // is turned off.
      beepRemember.setChecked(false);
      setBeepRemember();
      MainActivity.getInstance().stopBatteryChargeService();
    }
    loadBeepSoundSelectorState();
  }

  @OnClick(R.id.beep_remember)
  void setBeepRemember() {
    boolean rememberOn = beepRemember.isChecked();
    PersistenceHelper.savePreference("BeepRememberOn", rememberOn);
  }

  @OnClick(R.id.beep_option_original)
  void soundOriginal() {
    PersistenceHelper.savePreference("BeepSound", "BeepOriginal");
    // The sound is saved first, then the switch is forced on and beepSwitch is run directly. That
    // saves BeepOn, starts the service, and retints the icons with this sound highlighted before
    // the preview plays.
    beepSwitch.setChecked(true);
    beepSwitch();
    playBeep(R.raw.beep_original);
  }

  @OnClick(R.id.beep_option_android)
  void soundAndroid() {
    PersistenceHelper.savePreference("BeepSound", "BeepAndroid");
    beepSwitch.setChecked(true);
    beepSwitch();
    playBeep(R.raw.beep_android);
  }

  @OnClick(R.id.beep_option_bell)
  void soundBell() {
    PersistenceHelper.savePreference("BeepSound", "BeepBell");
    beepSwitch.setChecked(true);
    beepSwitch();
    playBeep(R.raw.beep_bell);
  }

  @OnClick(R.id.beep_option_cat)
  void soundCat() {
    PersistenceHelper.savePreference("BeepSound", "BeepCat");
    beepSwitch.setChecked(true);
    beepSwitch();
    playBeep(R.raw.beep_cat);
  }

  private void playBeep(int soundId) {
    NotificationHelper.playNotificationSound(soundId);
  }

}
