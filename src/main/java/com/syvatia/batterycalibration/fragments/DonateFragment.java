/*
 * A donation screen that shows four calibration steps as coloured circles joined by bars, plus a
 * seek bar for choosing one of five in-app donation tiers. initObjects registers the fragment for
 * battery updates, draws the current step, puts the donate area into a loading state, starts
 * billing setup and reloads which tiers are owned. A successful setup with a network leads to an
 * inventory query, which fills in prices and enables the OK button. A click launches a purchase
 * for the selected tier, and the purchase listener records ownership or moves to another unowned
 * tier. onDetach saves the owned flags and unregisters from the battery helper.
 */
package com.syvatia.batterycalibration.fragments;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.syvatia.batterycalibration.MainActivity;
import com.syvatia.batterycalibration.R;
import com.syvatia.batterycalibration.battery.BatteryHelper;
import com.syvatia.batterycalibration.battery.BatteryStatusChanged;
import com.syvatia.batterycalibration.util.iab.IabHelper;
import com.syvatia.batterycalibration.util.iab.IabResult;
import com.syvatia.batterycalibration.util.iab.Inventory;
import com.syvatia.batterycalibration.util.iab.Purchase;
import com.syvatia.common.fragments.NamedFragment;
import com.syvatia.common.helper.Analytics.AnalyticsHelper;
import com.syvatia.common.helper.Analytics.AnalyticsUtility;
import com.syvatia.common.helper.UIHelper;

import java.util.Arrays;

public class DonateFragment extends NamedFragment implements BatteryStatusChanged {
    public static final String TAG = "DonateFragment";

    @BindView(R.id.battery_bar_plug_in)
    ImageView plugIn;
    @BindView(R.id.battery_bar_charge)
    ImageView charge;
    @BindView(R.id.battery_bar_click)
    ImageView click;
    @BindView(R.id.battery_bar_unplug)
    ImageView unplug;

    @BindView(R.id.battery_bar_charge_bar)
    View chargeBar;
    @BindView(R.id.battery_bar_click_bar)
    View clickBar;
    @BindView(R.id.battery_bar_unplug_bar)
    View unplugBar;

    @BindView(R.id.donate_seekbar)
    SeekBar donateSeekBar;
    @BindView(R.id.donate_ammount_text)
    TextView donateAmmount;
    @BindView(R.id.donate_minimum)
    TextView donateMin;
    @BindView(R.id.donate_maximum)
    TextView donateMax;
    @BindView(R.id.donate_ok_btn)
    Button donateOkBtn;
    @BindView(R.id.donate_progressbar)
    ProgressBar donateProgressBar;
    @BindView(R.id.donate_ok_area)
    LinearLayout donateOkArea;

    /**
     * Drawable resource IDs assigned in initObjects: circleAccent marks a completed step and
     * circleHighlight marks a pending one.
     */
    int circleAccent;
    int circleHighlight;

    private final String base64EncodedPublicKey = "YOUR_BASE64_ENCODED_PUBLIC_KEY";
    /**
     * Written only by the setup callbacks and by the retry path in donateClicked. A click does
     * nothing but show a toast while this is false.
     */
    private boolean mBillingAvailable = false;

    // The helper object
    private IabHelper mHelper;

    // (arbitrary) request code for the purchase flow
    static final int RC_REQUEST = 10001;

    // SKUs for our donate options.
    static final String SKU_TINY_DONATE = "donate_tiny";
    static final String SKU_SMALL_DONATE = "donate_small";
    static final String SKU_NORMAL_DONATE = "donate_normal";
    static final String SKU_BIG_DONATE = "donate_big";
    static final String SKU_HUGE_DONATE = "donate_huge";

    /**
     * Steps of the calibration bar. batteryBarStatus keeps the last step between calls, so each
     * battery update continues the progression from where it stopped.
     */
    private static final int NONE = 0;
    private static final int PLUGGED_IN = 1;
    private static final int CHARGED = 2;
    private static final int CALIBRATED = 3;
    private static final int UN_PLUGGED = 4;
    private int batteryBarStatus = NONE;

    /**
     * donateSkuIds, donateOptions and owned are parallel arrays: index i refers to the same tier
     * in all three, and the seek bar progress is used directly as that index.
     */
    String[] donateSkuIds  = {SKU_TINY_DONATE, SKU_SMALL_DONATE, SKU_NORMAL_DONATE, SKU_BIG_DONATE, SKU_HUGE_DONATE};
    /**
     * Price strings filled by the inventory query. Until the query finishes every entry is empty,
     * so the amount label stays blank.
     */
    String[] donateOptions = {"", "", "", "", ""};
    /**
     * Replaced in initObjects by the flags saved in preferences.
     */
    Boolean[] owned = {false, false, false, false, false};


    @Override
    public int getLayoutId() {
        return R.layout.fragment_donate;
    }

    /**
     * The four step circles are brought to the front so they are drawn over the connector bars.
     * batteryStatusChanged is called once here to paint the current step before any update
     * arrives. setSeekBar runs before setupIAB so the loading state and the disabled button are
     * already in place when a setup callback might enable them.
     */
    @Override
    public void initObjects(View view) {
        MainActivity.getInstance().getBatteryHelper().addToStatusChangedList(this);
        circleAccent = R.drawable.circle_accent;
        circleHighlight = R.drawable.circle_primary_dark;
        plugIn.bringToFront();
        charge.bringToFront();
        click.bringToFront();
        unplug.bringToFront();
        batteryStatusChanged();
        setSeekBar();
        setupIAB();
        owned = loadArray("DonateArray", getContext());
    }

    /**
     * When setup succeeds without a network, the area stays in the loading state and the OK button
     * stays disabled, because setSeekBar disabled it. When setup fails, only the flag is cleared,
     * so the spinner remains as well.
     */
    private void setupIAB() {
        mHelper = new IabHelper(getContext(), base64EncodedPublicKey);
        mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
            public void onIabSetupFinished(IabResult result) {
                if (!result.isSuccess()) {
                    Log.d(TAG, "In-app Billing setup failed: " + result);
                    mBillingAvailable = false;
                } else {
                    Log.d(TAG, "In-app Billing is set up OK");
                    mBillingAvailable = true;
                    if (isNetworkAvailable()) {
                        iabReady();
                    } else {
                        loadScreen(true);
                    }
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // send screen to analytics
        Log.i(TAG, "Setting screen name: " + TAG);
        AnalyticsHelper.sendScreen(TAG);
    }

    /**
     * getActiveNetworkInfo returns null when there is no active network, so that case counts as
     * offline.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    /**
     * For each SKU the listener reads its price from the inventory. It then shows tier 0's price
     * as the minimum and tier 4's price as the maximum, swaps the spinner for the OK area and
     * enables the button. Finally it sets the amount label for the current progress in the same
     * way as the seek bar listener: the thanks text if that tier is owned, otherwise its price.
     */
    private void iabReady() {
        // Get Prices for the Donation Input
        IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
            public void onQueryInventoryFinished(IabResult result, Inventory inv) {
                for (int i = 0; i < donateSkuIds.length; i++) {
                    donateOptions[i] = inv.getSkuDetails(donateSkuIds[i]).getPrice();
                }
                donateMin.setVisibility(View.VISIBLE);
                donateMax.setVisibility(View.VISIBLE);
                loadScreen(false);
                donateOkBtn.setEnabled(true);

                String min = donateOptions[0];
                String max = donateOptions[4];
                donateMin.setText(min);
                donateMax.setText(max);
                if (owned[donateSeekBar.getProgress()]) {
                    donateAmmount.setText(R.string.donate_thanks);
                } else {
                    donateAmmount.setText(donateOptions[donateSeekBar.getProgress()]);
                }
            }
        };
        // query all inventory to set the prices
        mHelper.queryInventoryAsync(true, Arrays.asList(donateSkuIds), mGotInventoryListener);
    }

    /**
     * The SKU is taken from the seek bar position at the moment of the click. If
     * launchPurchaseFlow throws IllegalStateException, the old helper is disposed and a new one is
     * set up, and when that setup succeeds donateClicked runs again with whatever tier is selected
     * at that time. Any click made while billing is unavailable only shows a toast.
     */
    @OnClick(R.id.donate_ok_btn)
    public void donateClicked() {
        if (mBillingAvailable) {
            AnalyticsHelper.sendEvent(AnalyticsUtility.CATEGORY_DONATE, AnalyticsUtility.ACTION_DONATE_CLICK, donateSkuIds[donateSeekBar.getProgress()]);
            try {
                mHelper.launchPurchaseFlow(getActivity(), donateSkuIds[donateSeekBar.getProgress()], RC_REQUEST,
                        mPurchaseFinishedListener, "");
            } catch (IllegalStateException e) {
                // recreate the billing helper and retry once it is set up again
                mBillingAvailable = false;
                mHelper.dispose();
                mHelper = new IabHelper(getContext(), base64EncodedPublicKey);
                mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
                    public void onIabSetupFinished(IabResult result) {
                        if (!result.isSuccess()) {
                            Log.d(TAG, "In-app Billing setup failed: " + result);
                            mBillingAvailable = false;
                        } else {
                            Log.d(TAG, "In-app Billing is set up OK");
                            mBillingAvailable = true;
                            donateClicked();
                        }
                    }
                });
            }
        } else {
            UIHelper.makeToast("Unsuccessful donation");
        }
    }

    /**
     * Marks the given tier as owned, then looks upward for the first unowned tier and, failing
     * that, downward. The first one found becomes the seek bar position, which also refreshes the
     * amount label, and a purchase for it is launched. For example, with owned [F,T,T,T,T] and
     * owedId 4, the upward loop finds nothing and the downward loop reaches tier 0. If every tier
     * is owned, only the thanks dialog is shown.
     */
    private void buyNotOwnedDonation(int owedId) {
        owned[owedId] = true;
        for (int i = owedId + 1; i < 5; i++) {
            if (!owned[i]) {
                donateSeekBar.setProgress(i);
                donateClicked();
                return;
            }
        }
        for (int i = owedId - 1; i >= 0; i--) {
            if (!owned[i]) {
                donateSeekBar.setProgress(i);
                donateClicked();
                return;
            }
        }
        thxAlert();
    }

    // Callback for when a purchase is finished
    IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
        public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
            if (result.isFailure()) {
                // item already owned: try the next donation that is not owned yet
                if (result.getResponse() == 7) {
                    buyNotOwnedDonation(donateSeekBar.getProgress());
                } else {
                    UIHelper.makeToast(result.getMessage());
                }
                return;
            } else if (purchase.getSku().equals(donateSkuIds[donateSeekBar.getProgress()])) {
                thxAlert();
                owned[donateSeekBar.getProgress()] = true;
                AnalyticsHelper.sendEvent(AnalyticsUtility.CATEGORY_DONATE, AnalyticsUtility.ACTION_DONATE_BOUGHT, donateSkuIds[donateSeekBar.getProgress()]);
                return;
            }
        }
    };

    /**
     * The billing helper gets the result first. Only when it does not handle it does the default
     * fragment handling run, so the RC_REQUEST result reaches the purchase listener through the
     * helper.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (!mHelper.handleActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * INVISIBLE is used rather than GONE so the spinner and the OK area keep their space and the
     * layout does not shift when they swap.
     */
    private void loadScreen(Boolean loading) {
        if (loading) {
            // The spinner's drawable is tinted with the theme's accent colour, multiplied over its
            // existing pixels.
            donateProgressBar.getIndeterminateDrawable().setColorFilter(getColor(R.attr.colorAccent), PorterDuff.Mode.MULTIPLY);
            donateOkArea.setVisibility(View.INVISIBLE);
            donateProgressBar.setVisibility(View.VISIBLE);
        } else {
            donateOkArea.setVisibility(View.VISIBLE);
            donateProgressBar.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Resolves a theme attribute with references followed, so for a colour attribute the data
     * field holds the colour value itself.
     */
    private int getColor(int id) {
        TypedValue typedValue = new TypedValue();
        getContext().getTheme().resolveAttribute(id, typedValue, true);
        return typedValue.data;
    }


    /**
     * Sets the state shown before prices are known: min and max labels hidden, spinner shown,
     * button disabled and label blank. The listener is attached here, so it also runs when the
     * code calls setProgress, for example from buyNotOwnedDonation.
     */
    private void setSeekBar() {
        donateMin.setVisibility(View.INVISIBLE);
        donateMax.setVisibility(View.INVISIBLE);
        loadScreen(true);
        donateOkBtn.setEnabled(false);
        donateAmmount.setText("");
        donateSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress,
                                          boolean fromUser) {
                if (owned[progress]) {
                    donateAmmount.setText(R.string.donate_thanks);
                } else {
                    donateAmmount.setText(donateOptions[progress]);
                }
            }
        });
    }

    @Override
    public int getNameId() {
        return R.string.calibration_button;
    }


    /**
     * The dialog is not cancelable, so back presses and outside taps leave it open and only the OK
     * button closes it.
     */
    private void thxAlert() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle(R.string.donate_thanks)
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dismissDialog();
                    }
                });
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Writes the array to the "Settings" preferences in mode 0 (private) as a size key plus one
     * boolean key per index. For example, "DonateArray" with five entries writes
     * DonateArray_size=5 and DonateArray_0 through DonateArray_4. commit writes synchronously and
     * returns whether it succeeded.
     */
    public boolean storeArray(Boolean[] array, String arrayName, Context mContext) {
        SharedPreferences prefs = mContext.getSharedPreferences("Settings", 0);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(arrayName + "_size", array.length);
        for (int i = 0; i < array.length; i++) {
            editor.putBoolean(arrayName + "_" + i, array[i]);
        }
        return editor.commit();
    }

    /**
     * The result always has five slots. A missing size key reads as 0, so on first run every tier
     * is unowned, and slots at or past the stored size stay false.
     */
    public Boolean[] loadArray(String arrayName, Context mContext) {
        SharedPreferences prefs = mContext.getSharedPreferences("Settings", 0);
        int size = prefs.getInt(arrayName + "_size", 0);
        Boolean array[] = {false, false, false, false, false};
        for (int i = 0; i < size; i++) {
            array[i] = prefs.getBoolean(arrayName + "_" + i, false);
        }
        return array;
    }

    /**
     * Saves the owned flags and stops battery callbacks. The helper is disposed only when billing
     * setup succeeded, and the reference is dropped in every case.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        storeArray(owned, "DonateArray", getContext());
        MainActivity.getInstance().getBatteryHelper().removeFromStatusChangedList(this);
        if (mHelper != null && mBillingAvailable) {
            mHelper.dispose();
        }
        mHelper = null;
    }

    @OnClick(R.id.battery_bar_info_btn)
    void showInfo() {
        MainActivity.getInstance().pushFragment(new InfoFragment(), "InfoFragment", true);
    }

    /**
     * Each hint opens a popup below its step circle, with the step title and a detail line.
     */
    @OnClick(R.id.battery_bar_plug_in)
    void showPlugInHint() {
        displayPopupWindow(plugIn, getResources().getString(R.string._1_plug_in), getResources().getString(R.string.your_phone_to_the_charger));
    }

    @OnClick(R.id.battery_bar_charge)
    void showChargeHint() {
        displayPopupWindow(charge, getResources().getString(R.string._2_full_charge), getResources().getString(R.string.till_the_level_reach_100));
    }

    @OnClick(R.id.battery_bar_click)
    void showClickHint() {
        displayPopupWindow(click, getResources().getString(R.string._3_click), getResources().getString(R.string.calibration_button));
    }

    @OnClick(R.id.battery_bar_unplug)
    void showUnplugHint() {
        displayPopupWindow(unplug, getResources().getString(R.string._4_unplug), getResources().getString(R.string.your_phone));
    }

    /**
     * The layout is inflated without a parent, so the popup's WRAP_CONTENT sizes decide its size.
     * A background drawable is set because on older platform versions a PopupWindow dismisses on
     * outside touches only when it has one.
     */
    private void displayPopupWindow(View anchorView, String text, String detail) {
        PopupWindow popup = new PopupWindow(getActivity());
        View layout = getActivity().getLayoutInflater().inflate(R.layout.item_popup, null);
        TextView message = (TextView) layout.findViewById(R.id.popup_message);
        TextView details = (TextView) layout.findViewById(R.id.popup_details);
        message.setText(text);
        details.setText(detail);
        popup.setContentView(layout);
        // Set content width and height
        popup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popup.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Closes the popup window when touch outside
        popup.setOutsideTouchable(true);
        popup.setFocusable(true);
        // Show anchored to button
        popup.setBackgroundDrawable(new BitmapDrawable());
        popup.showAsDropDown(anchorView);
    }


    /**
     * Advances the calibration step using fall-through: each case that finds its condition met
     * sets the next step and drops into that step's case to test it at once. For example, from
     * NONE while charging but not full, the step becomes PLUGGED_IN, the not-full check breaks,
     * and it stays PLUGGED_IN. Losing charge at PLUGGED_IN or CHARGED resets it to NONE.
     * UN_PLUGGED has no case here, so it is left only through the calibrated check at the top.
     */
    @Override
    public void batteryStatusChanged() {
        final BatteryHelper batteryHelper = MainActivity.getInstance().getBatteryHelper();
        // A calibrated battery jumps straight to CALIBRATED, whatever step was recorded before.
        if (batteryHelper.isCalibrated()) {
            batteryBarStatus = CALIBRATED;
        }
        // each reached step falls through to check the next one
        switch (batteryBarStatus) {
            case NONE:
                if (!batteryHelper.isChargingOrFull()) {
                    break;
                }
                batteryBarStatus = PLUGGED_IN;
            case PLUGGED_IN:
                if (!batteryHelper.isChargingOrFull()) {
                    batteryBarStatus = NONE;
                    break;
                }
                if (!batteryHelper.isFull()) {
                    break;
                }
                batteryBarStatus = CHARGED;
            case CHARGED:
                if (!batteryHelper.isChargingOrFull()) {
                    batteryBarStatus = NONE;
                    break;
                }
                if (!batteryHelper.isCalibrated()) {
                    break;
                }
                batteryBarStatus = CALIBRATED;
            case CALIBRATED:
                if (batteryHelper.isDischarging()) {
                    batteryBarStatus = UN_PLUGGED;
                }
                break;
        }
        // Paints every step up to and including the current one in the accent colour and later
        // steps in the highlight colour. NONE falls to the default branch, which leaves all steps
        // highlighted.
        switch (batteryBarStatus) {
            case UN_PLUGGED:
                plugIn.setBackgroundResource(circleAccent);
                charge.setBackgroundResource(circleAccent);
                click.setBackgroundResource(circleAccent);
                unplug.setBackgroundResource(circleAccent);
                chargeBar.setBackgroundResource(circleAccent);
                clickBar.setBackgroundResource(circleAccent);
                unplugBar.setBackgroundResource(circleAccent);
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
            default:
                plugIn.setBackgroundResource(circleHighlight);
                charge.setBackgroundResource(circleHighlight);
                click.setBackgroundResource(circleHighlight);
                unplug.setBackgroundResource(circleHighlight);
                chargeBar.setBackgroundResource(circleHighlight);
                clickBar.setBackgroundResource(circleHighlight);
                unplugBar.setBackgroundResource(circleHighlight);
                break;
        }
    }
}
