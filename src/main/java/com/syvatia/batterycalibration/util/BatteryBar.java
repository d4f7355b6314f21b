/*
 * Shows a four-step calibration progress strip (plug in, full charge, click, unplug), inflated
 * from a layout and sized to the theme's action bar height. On creation it registers with the
 * shared battery helper. On each status callback it moves a private step counter forward through a
 * fall-through switch, then repaints every icon and connecting bar with either the accent or the
 * highlight drawable. The step counter lives only as long as the view, and the owner must call
 * onDeatach to unregister it from the helper. An info button pushes the info screen, and a helper
 * method builds a two-line popup anchored to a view.
 */
package com.syvatia.batterycalibration.util;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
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

    /**
     * Context passed to the constructor, kept for inflating the popup layout and creating
     * PopupWindow instances in displayPopupWindow.
     */
    Context         context;

    ImageView       charge;
    ImageView       click;
    ImageView       plugIn;
    ImageView       unplug;

    View            chargeBar;
    View            clickBar;
    View            unplugBar;

    /**
     * These hold drawable resource ids, not color values. batteryStatusChanged applies them with
     * setBackgroundResource: accent for steps already reached and highlight for the rest.
     */
    int             circleAccent;
    int             circleHighlight;

    ImageButton     infoButton;
    boolean         infoButtonVisible = true;


    /**
     * Steps in on-screen order. batteryStatusChanged moves the status to the next constant, resets
     * it to NONE if charging stops before calibration, or jumps to CALIBRATED whenever the helper
     * reports calibration.
     */
    private static final int NONE           = 0;
    private static final int PLUGGED_IN     = 1;
    private static final int CHARGED        = 2;
    private static final int CALIBRATED     = 3;
    private static final int UN_PLUGGED     = 4;


    /**
     * Starts at NONE for every new view and is not persisted, so a recreated bar rebuilds its step
     * from the helper's current state.
     */
    private int batteryBarStatus = NONE;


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

    /**
     * Shared by all three constructors. Instance field initializers, including infoButtonClicked,
     * have already run by the time this is called, so the listener is non-null when it is attached
     * below.
     */
    private void initView(Context context) {

        this.context = context;

        setOrientation(LinearLayout.VERTICAL);

        // Inflated with a null root, so it is not attached yet; its layout params are set by hand
        // below and it is then added with addView.
        View batteryBar = inflate(context, R.layout.item_battery_bar, null);

        plugIn = (ImageView) batteryBar.findViewById(R.id.battery_bar_plug_in);
        charge = (ImageView) batteryBar.findViewById(R.id.battery_bar_charge);
        click = (ImageView) batteryBar.findViewById(R.id.battery_bar_click);
        unplug = (ImageView) batteryBar.findViewById(R.id.battery_bar_unplug);

        chargeBar = batteryBar.findViewById(R.id.battery_bar_charge_bar);
        clickBar = batteryBar.findViewById(R.id.battery_bar_click_bar);
        unplugBar = batteryBar.findViewById(R.id.battery_bar_unplug_bar);

        infoButton = (ImageButton) batteryBar.findViewById(R.id.battery_bar_info_btn);
        infoButton.setOnClickListener(infoButtonClicked);

        // Add colors
        circleAccent = R.drawable.circle_accent;
        circleHighlight = R.drawable.circle_primary_dark;

        // bringToFront moves each icon to the end of its parent's child list, so it is drawn over
        // siblings added earlier, such as bar segments sharing that parent.
        plugIn.bringToFront();
        charge.bringToFront();
        click.bringToFront();
        unplug.bringToFront();

        //get the attribute value
        int actionBarHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
        TypedValue tv = new TypedValue();
        if (context.getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true)) {
            actionBarHeight = TypedValue.complexToDimensionPixelSize(tv.data,getResources().getDisplayMetrics());
        }

        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, actionBarHeight);
        batteryBar.setLayoutParams(layoutParams);

        addView(batteryBar);

        // Register first, then refresh at once, so the current state is painted without waiting
        // for the helper's next notification.
        MainActivity.getInstance().getBatteryHelper().addToStatusChangedList(this);

        batteryStatusChanged();

    }

    /**
     * The owner must call this when the bar goes away, since initView registered it with the
     * helper.
     */
    public void onDeatach() {
        MainActivity.getInstance().getBatteryHelper().removeFromStatusChangedList(this);
    }

    OnClickListener infoButtonClicked = new OnClickListener() {
        @Override
        public void onClick(View v) {
            MainActivity.getInstance().pushFragment(new InfoFragment(), "InfoFragment", true);
        }
    };

    /**
     * GONE rather than INVISIBLE, so the hidden button also gives up its space in the layout.
     */
    public void setInfoButtonVisibility(boolean shouldShow) {
        infoButtonVisible = shouldShow;
        if (infoButtonVisible) {
            infoButton.setVisibility(VISIBLE);
        } else {
            infoButton.setVisibility(GONE);
        }
    }

    OnClickListener plugInIconClicked = new OnClickListener() {
        @Override
        public void onClick(View v) {
            displayPopupWindow(plugIn,
                    getResources().getString(R.string._1_plug_in),
                    getResources().getString(R.string.your_phone_to_the_charger));
        }
    };

    OnClickListener chargeIconClicked = new OnClickListener() {
        @Override
        public void onClick(View v) {
            displayPopupWindow(plugIn, getResources().getString(R.string._2_full_charge),
                    getResources().getString(R.string.till_the_level_reach_100));
        }
    };

    OnClickListener clickIconClicked = new OnClickListener() {
        @Override
        public void onClick(View v) {
            displayPopupWindow(plugIn, getResources().getString(R.string._3_click),
                    getResources().getString(R.string.calibration_button));
        }
    };

    OnClickListener unplugIconClicked = new OnClickListener() {
        @Override
        public void onClick(View v) {
            displayPopupWindow(plugIn, getResources().getString(R.string._4_unplug),
                    getResources().getString(R.string.your_phone));
        }
    };


    /**
     * Runs once from initView and then through the BatteryStatusChanged registration. The first
     * switch advances batteryBarStatus and the second repaints all seven views from it.
     */
    @Override
    public void batteryStatusChanged() {
        BatteryHelper batteryHelper = MainActivity.getInstance().getBatteryHelper();


        // This override applies whatever the current step is. A bar at NONE jumps to CALIBRATED,
        // and an UN_PLUGGED bar drops back to CALIBRATED until the discharge check below moves it
        // forward again.
        if (batteryHelper.isCalibrated()) {
            batteryBarStatus = CALIBRATED; //set calibrated whatever is current status
        }

        // Each step falls through to the next one once its condition is met
        switch (batteryBarStatus) {

            // Example: at NONE, with the phone charging and full but not calibrated, NONE sets
            // PLUGGED_IN and falls into PLUGGED_IN. That case sees isFull and sets CHARGED, then
            // CHARGED breaks because calibration is not done, so one call advances two steps.
            case NONE:
                if(batteryHelper.isChargingOrFull()) {
                    batteryBarStatus = PLUGGED_IN;
                } else {
                    break;
                }

            case PLUGGED_IN:

                // Losing the charger before calibration resets the sequence to NONE, and the break
                // keeps the later cases from running in this call.
                if (!batteryHelper.isChargingOrFull()) {
                    batteryBarStatus = NONE;
                    break;
                } else if (batteryHelper.isFull()) {
                    batteryBarStatus = CHARGED;
                } else {
                    break;
                }

            case CHARGED:

                if (!batteryHelper.isChargingOrFull()) {
                    batteryBarStatus = NONE;
                    break;
                } else if (batteryHelper.isCalibrated()) {
                    batteryBarStatus = CALIBRATED;
                } else {
                    break;
                }

            case CALIBRATED:

                // Only isDischarging advances past CALIBRATED; a phone still on the charger stays
                // at CALIBRATED.
                if (batteryHelper.isDischarging()) {
                    batteryBarStatus = UN_PLUGGED;
                }

                break;

            // Last step, with no exit here; only the calibrated override at the top of the method
            // can change it.
            case UN_PLUGGED:

                break;
        }

        // Each step accents its own icon and the bar leading into it, so every later step adds one
        // icon and one bar to the accented set. plugIn is the exception, having no bar before it.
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

    /**
     * Builds a new PopupWindow on every call, showing messageText above detailText in the
     * item_popup layout and sized to that content. Being focusable, it takes input focus while
     * shown, and showAsDropDown places it below anchorView.
     */
    private void displayPopupWindow(View anchorView, String messageText, String detailText) {
        PopupWindow popup = new PopupWindow(context);
        View layout = inflate(context, R.layout.item_popup, null);
        TextView message = (TextView) layout.findViewById(R.id.popup_message);
        TextView details = (TextView) layout.findViewById(R.id.popup_details);

        message.setText(messageText);
        details.setText(detailText);

        popup.setContentView(layout);
        // Set content width and height
        popup.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        popup.setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
        popup.setOutsideTouchable(true);
        popup.setFocusable(true);
        // Closes the popup window when touch outside of it - when looses focus
        popup.setBackgroundDrawable(new BitmapDrawable());
        // Show anchored to the given view
        popup.showAsDropDown(anchorView);

    }
}
