/*
 * Shows live battery readings (percent, voltage, temperature, health, technology and plug state)
 * with a level bar and a voltage bar, refreshed whenever the shared battery helper notifies it.
 * Each refresh also records the highest and lowest voltage seen in the "Settings" preferences and
 * scales the voltage bar from 3500 up to that stored highest value. The calibrate button does
 * nothing until iabManager.skuLoaded() is true. After that it opens the calibration process
 * screen, asking for confirmation first if the battery is not full. The owner must call onDeatach
 * to unregister from the helper.
 */
package com.syvatia.batterycalibration.util;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.support.v7.app.AlertDialog;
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

public class BatteryInfoCard extends LinearLayout implements BatteryStatusChanged {

    Context         context;

    TextView        percent;
    TextView        voltageTxt;
    TextView        maxVoltageText;
    TextView        temperature;
    TextView        technology;
    TextView        charged;
    TextView        health;


    /**
     * Bars for battery level and for voltage; the voltage bar's maximum is set again on every
     * refresh.
     */
    ProgressBar     batteryIndicatorProgress;
    ProgressBar     voltageIndicatorProgress;
    ImageView       batteryIndicatorMask;
    ImageView       batteryIndicatorBorder;
    ImageView       voltageIndicatorBorder;


    Button          startCalibration;

    private IabManager iabManager;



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
     * Shared by all constructors; the sendButtonClicked field initializer has already run, so the
     * listener attached here is non-null.
     */
    private void initView(Context context) {

        this.context = context;

        setOrientation(LinearLayout.VERTICAL);

        View infoCard = inflate(context, R.layout.item_battery_info_card, null);

        percent = (TextView) infoCard.findViewById(R.id.calibration_percent);
        voltageTxt = (TextView) infoCard.findViewById(R.id.calibration_voltage);
        maxVoltageText = (TextView) infoCard.findViewById(R.id.calibration_max_voltage);
        temperature = (TextView) infoCard.findViewById(R.id.calibration_temperature);
        health = (TextView) infoCard.findViewById(R.id.calibration_health);
        technology = (TextView) infoCard.findViewById(R.id.calibration_technology);
        charged = (TextView) infoCard.findViewById(R.id.calibration_charged);

        batteryIndicatorProgress = (ProgressBar) infoCard.findViewById(R.id.battery_indicator_progress);
        voltageIndicatorProgress = (ProgressBar) infoCard.findViewById(R.id.voltage_indicator_progress);


        batteryIndicatorMask = (ImageView) infoCard.findViewById(R.id.battery_indicator_mask);
        batteryIndicatorBorder = (ImageView) infoCard.findViewById(R.id.battery_indicator_border);
        voltageIndicatorBorder = (ImageView) infoCard.findViewById(R.id.voltage_indicator_border);

        startCalibration = (Button) infoCard.findViewById(R.id.calibration_calibrate_btn);
        startCalibration.setOnClickListener(sendButtonClicked);


        addView(infoCard);

        iabManager = MainActivity.getInstance().getIabManager();
        // Must be assigned before the batteryStatusChanged call below, which reads MaxVoltage and
        // MinVoltage from it. Language also stores its choice in this "Settings" file.
        settings = MainActivity.getInstance().getSharedPreferences(MY_PREFS, Context.MODE_PRIVATE);

        MainActivity.getInstance().getBatteryHelper().addToStatusChangedList(this);
        batteryStatusChanged();

    }

    public void onDeatach() {
        MainActivity.getInstance().getBatteryHelper().removeFromStatusChangedList(this);
    }

    /**
     * Taps are ignored with no message while iabManager.skuLoaded() is false.
     */
    OnClickListener sendButtonClicked = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (iabManager.skuLoaded())
            {
                calibrateIfFullyCharged();
            }
        }
    };

    /**
     * Opens the calibration screen directly when the helper reports full. Otherwise it shows a
     * warning dialog whose force button opens the screen anyway and whose cancel button only
     * closes the dialog.
     */
    private void calibrateIfFullyCharged() {
        BatteryHelper batteryHelper = MainActivity.getInstance().getBatteryHelper();
        if (!batteryHelper.isFull()) {
            new AlertDialog.Builder(getContext())
                    .setTitle(R.string.calibrate_button_sure)
                    .setMessage(getResources().getString(R.string.calibrate_button_wait))
                    .setPositiveButton(R.string.calibrate_button_force, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // calibrate anyway
                            showCalibrationScreen();
                        }
                    })
                    .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // do nothing
                        }
                    })
                    .setIcon(R.drawable.warning)
                    .show();
        } else {
            showCalibrationScreen();
        }
    }

    private void showCalibrationScreen() {
        CalibrateProcessFragment calibrateProcessFragment = new CalibrateProcessFragment();
        MainActivity.getInstance().pushFragment(calibrateProcessFragment, "CalibrateProcessFragment", true);
    }

    public void setCalibrationButtonVisible(boolean isVisible) {
        if (isVisible) {
            startCalibration.setVisibility(VISIBLE);
        } else {
            startCalibration.setVisibility(GONE);
        }
    }



    //Settings
    private static final String MY_PREFS = "Settings";

    SharedPreferences settings;

    /**
     * Reads every value fresh from the helper on each call; the battery percent drives both the
     * text and the level bar.
     */
    @Override
    public void batteryStatusChanged() {
        BatteryHelper batteryHelper = MainActivity.getInstance().getBatteryHelper();

        percent.setText(batteryHelper.getBatteryPercent() + "%");
        voltageTxt.setText(Integer.toString(batteryHelper.getBatteryVoltage()));
        temperature.setText(batteryHelper.getBatteryTemperature() + " C\u00B0");
        health.setText(batteryHelper.getBatteryHealth());
        technology.setText(batteryHelper.getBatteryTechnology());
        charged.setText(batteryHelper.getBatteryPlugged());


        batteryIndicatorProgress.setProgress(batteryHelper.getBatteryPercent());

        int voltage = batteryHelper.getBatteryVoltage();

        // These defaults apply until a value is stored: MaxVoltage starts at 4300 and MinVoltage
        // at 5000, so the first reading below 5000 becomes the stored minimum.
        int maxVoltage = settings.getInt("MaxVoltage",4300);
        int minVoltage = settings.getInt("MinVoltage",5000);

        // The maximum only ever rises. Example: with 4300 stored and a reading of 4350, maxVoltage
        // becomes 4350 and is saved, the bar gets max 850 and progress 850. A later reading of
        // 4000 leaves the maximum at 4350 and shows 500 of 850.
        if (voltage > maxVoltage) {
            maxVoltage = voltage;
            SharedPreferences.Editor editor = settings.edit();
            editor.putInt("MaxVoltage", maxVoltage);
            editor.apply();
        }

        // The lowest reading is stored under MinVoltage; this method does not display it.
        if (voltage < minVoltage) {
            SharedPreferences.Editor editor = settings.edit();
            editor.putInt("MinVoltage", voltage);
            editor.apply();
        }

        maxVoltageText.setText((Integer.toString(maxVoltage) + " " + getResources().getString(R.string.mv) + " " + getResources().getString(R.string.maximum)));

        // The bar spans 3500 to maxVoltage. A reading under 3500 gives negative progress, which
        // ProgressBar clamps to 0.
        voltageIndicatorProgress.setMax(maxVoltage - 3500);
        voltageIndicatorProgress.setProgress(voltage - 3500);

    }

}
