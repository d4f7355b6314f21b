/*
 * Shows four step icons and three bar views and colours the steps reached so far. On creation it
 * inflates its layout, registers itself with the shared BatteryHelper and paints once. After that,
 * the helper calls batteryStatusChanged for every battery broadcast and for calibration. That
 * method moves batteryBarStatus through the step constants using the helper's status and
 * calibrated flag, then maps the result to accent or highlight backgrounds. onDeatach must be
 * called to unregister before the view is discarded.
 */
package com.syvatia.batterycalibration.cards;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.syvatia.batterycalibration.MainActivity;
import com.syvatia.batterycalibration.R;
import com.syvatia.batterycalibration.battery.BatteryHelper;
import com.syvatia.batterycalibration.battery.BatteryStatusChanged;
import com.syvatia.batterycalibration.fragments.InfoFragment;

public class BatteryBar extends LinearLayout implements BatteryStatusChanged {

    ImageView plugIn;
    ImageView charge;
    ImageView click;
    ImageView unplug;
    View chargeBar;
    View clickBar;
    View unplugBar;
    ImageButton infoButton;
    Context context;

    /**
     * Steps in order. The value moves forward while charging continues and drops to NONE if
     * charging stops before calibration.
     */
    private static final int NONE = 0;
    private static final int PLUGGED_IN = 1;
    private static final int CHARGED = 2;
    private static final int CALIBRATED = 3;
    private static final int UN_PLUGGED = 4;

    /**
     * Kept between updates, so progress survives broadcasts that bring no new step.
     */
    private int batteryBarStatus = NONE;
    boolean infoButtonVisible = true;

    /**
     * Drawable resource ids: the accent marks steps reached, the highlight marks steps still
     * pending.
     */
    int circleAccent;
    int circleHighlight;

    public BatteryBar(Context context) {
        super(context);
        initView(context);
    }

    public BatteryBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public BatteryBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        setOrientation(VERTICAL);
        // Inflated without a parent, so the root's layout params are replaced further down.
        View view = inflate(context, R.layout.item_battery_bar, null);
        plugIn = (ImageView) view.findViewById(R.id.battery_bar_plug_in);
        charge = (ImageView) view.findViewById(R.id.battery_bar_charge);
        click = (ImageView) view.findViewById(R.id.battery_bar_click);
        unplug = (ImageView) view.findViewById(R.id.battery_bar_unplug);
        chargeBar = (View) view.findViewById(R.id.battery_bar_charge_bar);
        clickBar = (View) view.findViewById(R.id.battery_bar_click_bar);
        unplugBar = (View) view.findViewById(R.id.battery_bar_unplug_bar);
        infoButton = (ImageButton) view.findViewById(R.id.battery_bar_info_btn);
        infoButton.setOnClickListener(infoButtonClicked);
        circleAccent = R.drawable.circle_accent;
        circleHighlight = R.drawable.circle_primary_dark;
        // Moves each icon to the top of its parent's drawing order, so it draws over siblings
        // where they overlap.
        plugIn.bringToFront();
        charge.bringToFront();
        click.bringToFront();
        unplug.bringToFront();
        TypedValue tv = new TypedValue();
        int actionBarHeight = LayoutParams.WRAP_CONTENT;
        // The height follows the theme's action bar size; if the attribute does not resolve, the
        // row wraps its content.
        if (context.getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true))
        {
            actionBarHeight = TypedValue.complexToDimensionPixelSize(tv.data,getResources().getDisplayMetrics());
        }
        view.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, actionBarHeight));
        addView(view);
        // Requires MainActivity to exist with its helper built. The immediate call paints the
        // current state instead of waiting for the next broadcast.
        MainActivity.getInstance().getBatteryHelper().addToStatusChangedList(this);
        batteryStatusChanged();
    }
    /**
     * Must be called when the view goes away; otherwise the helper keeps a reference to it and
     * keeps calling it.
     */
    public void onDeatach(){
        MainActivity.getInstance().getBatteryHelper().removeFromStatusChangedList(this);
    }


    OnClickListener infoButtonClicked = new OnClickListener() {
        @Override
        public void onClick(View v) {
            MainActivity.getInstance().pushFragment(new InfoFragment(), "InfoFragment", true);
        }
    };

    /**
     * Shows the step's title and detail strings in a popup under the plug-in icon.
     */
    OnClickListener plugInIconClicked = new OnClickListener() {
        @Override
        public void onClick(View v) {
            displayPopupWindow(plugIn, getResources().getString(R.string._1_plug_in), getResources().getString(R.string.your_phone_to_the_charger));
        }
    };

    OnClickListener chargeIconClicked = new OnClickListener() {
        @Override
        public void onClick(View v) {
            displayPopupWindow(plugIn, getResources().getString(R.string._2_full_charge), getResources().getString(R.string.till_the_level_reach_100));
        }
    };

    OnClickListener clickIconClicked = new OnClickListener() {
        @Override
        public void onClick(View v) {
            displayPopupWindow(plugIn, getResources().getString(R.string._3_click), getResources().getString(R.string.calibration_button));
        }
    };

    OnClickListener unplugIconClicked = new OnClickListener() {
        @Override
        public void onClick(View v) {
            displayPopupWindow(plugIn, getResources().getString(R.string._4_unplug), getResources().getString(R.string.your_phone));
        }
    };

    /**
     * Uses GONE rather than INVISIBLE, so the hidden button takes no room.
     */
    public void setInfoButtonVisibility(boolean visibility){
        infoButtonVisible = visibility;
        if(visibility){
            infoButton.setVisibility(View.VISIBLE);
        }else{
            infoButton.setVisibility(GONE);
        }
    }

    @Override
    public void batteryStatusChanged() {
        BatteryHelper batteryHelper = MainActivity.getInstance().getBatteryHelper();

        // Once calibrated, every update restarts from CALIBRATED. The bar then shows UN_PLUGGED
        // while discharging and returns to CALIBRATED when charging resumes.
        if(batteryHelper.isCalibrated()){
            batteryBarStatus = CALIBRATED;
        }

        // cases fall through so a single update can advance several steps
        switch (batteryBarStatus) {
            // Example: at NONE with status FULL and no calibration, the state moves to PLUGGED_IN
            // and falls through. There, full moves it to CHARGED, and CHARGED stops because the
            // flag is unset, so one call ends at CHARGED.
            case NONE:
                if (batteryHelper.isChargingOrFull()) {
                    batteryBarStatus = PLUGGED_IN;
                } else {
                    break;
                }
            // Unplugging here, or a NOT_CHARGING status, resets to NONE; charging but not yet full
            // stays at PLUGGED_IN.
            case PLUGGED_IN:
                if (!batteryHelper.isChargingOrFull()) {
                    batteryBarStatus = NONE;

                    break;
                } else if (batteryHelper.isFull()) {
                    batteryBarStatus = CHARGED;
                } else {

                    break;
                }
            // While charging or full, CHARGED holds until calibrate sets the flag.
            case CHARGED:
                if (!batteryHelper.isChargingOrFull()) {
                    batteryBarStatus = NONE;

                    break;
                } else if (batteryHelper.isCalibrated()) {
                    batteryBarStatus = CALIBRATED;

                } else {

                    break;
                }
            // UN_PLUGGED has no case of its own. It is left only through the calibrated reset at
            // the top, which moves it back to CALIBRATED once the device stops discharging.
            case CALIBRATED:
                if (batteryHelper.isDischarging()) {
                    batteryBarStatus = UN_PLUGGED;
                }
        }

        // Backgrounds are repainted only on Lollipop and later; older versions skip this step.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){

            // Each state colours its own icon and all earlier icons with the accent, and each bar
            // takes the colour of the icon after it. For example, CHARGED lights plug-in, charge
            // and the charge bar.
            switch (batteryBarStatus) {
                case NONE:
                    plugIn.setBackgroundResource(circleHighlight);
                    charge.setBackgroundResource(circleHighlight);
                    click.setBackgroundResource(circleHighlight);
                    unplug.setBackgroundResource(circleHighlight);
                    chargeBar.setBackgroundResource(circleHighlight);
                    clickBar.setBackgroundResource(circleHighlight);
                    unplugBar.setBackgroundResource(circleHighlight);
                    break;
                case PLUGGED_IN:
                    plugIn.setBackgroundResource(circleAccent);
                    charge.setBackgroundResource(circleHighlight);
                    click.setBackgroundResource(circleHighlight);
                    unplug.setBackgroundResource(circleHighlight);
                    chargeBar.setBackgroundResource(circleHighlight);
                    clickBar.setBackgroundResource(circleHighlight);
                    unplugBar.setBackgroundResource(circleHighlight);
                    break;
                case CHARGED:
                    plugIn.setBackgroundResource(circleAccent);
                    charge.setBackgroundResource(circleAccent);
                    click.setBackgroundResource(circleHighlight);
                    unplug.setBackgroundResource(circleHighlight);
                    chargeBar.setBackgroundResource(circleAccent);
                    clickBar.setBackgroundResource(circleHighlight);
                    unplugBar.setBackgroundResource(circleHighlight);
                    break;
                case CALIBRATED:
                    plugIn.setBackgroundResource(circleAccent);
                    charge.setBackgroundResource(circleAccent);
                    click.setBackgroundResource(circleAccent);
                    unplug.setBackgroundResource(circleHighlight);
                    chargeBar.setBackgroundResource(circleAccent);
                    clickBar.setBackgroundResource(circleAccent);
                    unplugBar.setBackgroundResource(circleHighlight);
                    break;
                case UN_PLUGGED:
                    plugIn.setBackgroundResource(circleAccent);
                    charge.setBackgroundResource(circleAccent);
                    click.setBackgroundResource(circleAccent);
                    unplug.setBackgroundResource(circleAccent);
                    chargeBar.setBackgroundResource(circleAccent);
                    clickBar.setBackgroundResource(circleAccent);
                    unplugBar.setBackgroundResource(circleAccent);
                    break;
            }
        }

    }

    /**
     * Builds a wrap-content popup with the two strings below the anchor. Being focusable and
     * outside-touchable, with a background drawable set, lets a back press or an outside touch
     * dismiss it.
     */
    private void displayPopupWindow(final View anchorView, String text, String detail) {
        final PopupWindow popup = new PopupWindow(context);
        View layout = inflate(context, R.layout.item_popup, null);
        TextView message =  (TextView) layout.findViewById(R.id.popup_message);
        TextView details =  (TextView) layout.findViewById(R.id.popup_details);
        message.setText(text);
        details.setText(detail);
        popup.setContentView(layout);
        popup.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        popup.setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
        popup.setOutsideTouchable(true);
        popup.setFocusable(true);
        popup.setBackgroundDrawable(new BitmapDrawable());
        popup.showAsDropDown(anchorView);

    }

}
