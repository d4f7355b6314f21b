/*
 * A vertical card view that shows live battery readings from the activity's BatteryHelper and
 * keeps a running maximum and minimum voltage in preferences. Construction inflates the layout,
 * finds the child views, registers the card as a status listener and fills it once right away.
 * Each later batteryStatusChanged call refreshes every field and the two progress bars. The
 * calibration button pushes a calibration fragment, but only when the IabManager reports
 * skuLoaded. Callers should call onDeatach when the card goes away so the helper stops calling it.
 */
package com.syvatia.batterycalibration.cards;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.syvatia.batterycalibration.MainActivity;
import com.syvatia.batterycalibration.R;
import com.syvatia.batterycalibration.battery.BatteryHelper;
import com.syvatia.batterycalibration.battery.BatteryStatusChanged;
import com.syvatia.batterycalibration.fragments.CalibrateProcessFragment;
import com.syvatia.batterycalibration.util.IabManager;
import com.syvatia.common.helper.PersistenceHelper;

public class BatteryInfoCard extends LinearLayout implements BatteryStatusChanged {

  /**
   * Properties.
   */
  Context context;
  TextView percent;
  TextView voltageTxt;
  TextView maxVoltageText;
  TextView temperature;
  TextView health;
  TextView technology;
  TextView charged;
  ProgressBar batteryIndicatorProgress;
  ProgressBar voltageIndicatorProgress;
  Button startCalibration;
  ImageView batteryIndicatorMask;
  ImageView batteryIndicatorBorder;
  ImageView voltageIndicatorBorder;

  private IabManager iabManager;


  /**
   * Click handler for the calibration button. Clicks are ignored while skuLoaded returns false.
   */
  View.OnClickListener sendButtonClicked = new View.OnClickListener() {
    @Override
    public void onClick(View view) {
      if (iabManager.skuLoaded()) {
        showCalibrationScreen();
      }
    }
  };


  /**
   * Constructors.
   */
  public BatteryInfoCard(Context context) {
    super(context);
    initView(context);
  }

  public BatteryInfoCard(Context context, AttributeSet attrs) {
    super(context, attrs);
    initView(context);
  }

  public BatteryInfoCard(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    initView(context);
  }

  /**
   * Method
   */
  private void initView(Context ctx) {
    context = ctx;
    setOrientation(LinearLayout.VERTICAL);
    // Inflated with a null parent and then added with addView below, so its layout params come
    // from this LinearLayout.
    View infoCard = inflate(ctx, R.layout.item_battery_info_card, null);

    percent = infoCard.findViewById(R.id.calibration_percent);
    voltageTxt = infoCard.findViewById(R.id.calibration_voltage);
    maxVoltageText = infoCard.findViewById(R.id.calibration_max_voltage);
    temperature = infoCard.findViewById(R.id.calibration_temperature);
    health = infoCard.findViewById(R.id.calibration_health);
    technology = infoCard.findViewById(R.id.calibration_technology);
    charged = infoCard.findViewById(R.id.calibration_charged);
    batteryIndicatorProgress = infoCard.findViewById(R.id.battery_indicator_progress);
    voltageIndicatorProgress = infoCard.findViewById(R.id.voltage_indicator_progress);
    batteryIndicatorMask = infoCard.findViewById(R.id.battery_indicator_mask);
    batteryIndicatorBorder = infoCard.findViewById(R.id.battery_indicator_border);
    voltageIndicatorBorder = infoCard.findViewById(R.id.voltage_indicator_border);

    startCalibration = infoCard.findViewById(R.id.calibration_calibrate_btn);
    startCalibration.setOnClickListener(sendButtonClicked);

    addView(infoCard);

    // MainActivity.getInstance() must already be set when any card is built, since the IabManager
    // and BatteryHelper are read from it here.
    iabManager = MainActivity.getInstance().getIabManager();
    MainActivity.getInstance().getBatteryHelper().addToStatusChangedList(this);

    // Fills every field at once so the card doesn't show layout defaults until the first status
    // change arrives.
    batteryStatusChanged();
  }

  /**
   * Leaves the BatteryHelper listener list that initView joined; without it the helper keeps a
   * reference to this card and keeps updating it.
   */
  public void onDeatach() {
    MainActivity.getInstance().getBatteryHelper().removeFromStatusChangedList(this);
  }

  private void showCalibrationScreen() {
    // Pushes the fragment under the tag "CalibrateProcessFragment", passing true through to
    // pushFragment.
    MainActivity.getInstance().pushFragment(new CalibrateProcessFragment(), "CalibrateProcessFragment", true);
  }


  /**
   * GONE rather than INVISIBLE, so the hidden button takes no space in the layout.
   */
  public void setCalibrationButtonVisible(boolean visible) {
    if (visible) {
      startCalibration.setVisibility(VISIBLE);
    } else {
      startCalibration.setVisibility(GONE);
    }
  }


  @Override
  public void batteryStatusChanged() {
    // Runs from the helper on each status change and once from initView, reading every value fresh
    // from the helper.
    BatteryHelper batteryHelper = MainActivity.getInstance().getBatteryHelper();

    percent.setText(batteryHelper.getBatteryPercent() + "%");
    voltageTxt.setText(Integer.toString(batteryHelper.getBatteryVoltage()));
    temperature.setText(batteryHelper.getBatteryTemperature() + " C\u00b0");
    health.setText(batteryHelper.getBatteryHealth());
    technology.setText(batteryHelper.getBatteryTechnology());
    charged.setText(batteryHelper.getBatteryPlugged());

    batteryIndicatorProgress.setProgress(batteryHelper.getBatteryPercent());

    int voltage = batteryHelper.getBatteryVoltage();

    // Stored extremes persist across launches, and the defaults apply only until a value is saved.
    // With no stored minimum the default is 5000, so a first reading of 3900 is saved as
    // MinVoltage. With a stored max of 4300, a reading of 4350 saves 4350 as the new max.
    int maximumVoltage = PersistenceHelper.loadPreference("MaxVoltage", 4300);
    int minimumVoltage = PersistenceHelper.loadPreference("MinVoltage", 5000);

    if (voltage > maximumVoltage) {
      maximumVoltage = voltage;
      PersistenceHelper.savePreference("MaxVoltage", maximumVoltage);
    }

    if (voltage < minimumVoltage) {
      minimumVoltage = voltage;
      PersistenceHelper.savePreference("MinVoltage", minimumVoltage);
    }

    // Shows the stored maximum, not the current reading, followed by the mv and maximum strings.
    maxVoltageText.setText(Integer.toString(maximumVoltage) + " " + getResources().getString(R.string.mv) + " " + getResources().getString(R.string.maximum));
    // The bar is offset by 3500. With a max of 4300 and a reading of 3900, the bar runs from 0 to
    // 800 and sits at 400, which is half full.
    voltageIndicatorProgress.setMax(maximumVoltage - 3500); // 3500 = minimum voltage.
    voltageIndicatorProgress.setProgress(voltage - 3500);
  }

}
