/*
 * Forwards each received broadcast intent to the battery helper of the main activity, which stores
 * it and notifies its listeners.
 */
package com.syvatia.batterycalibration.battery;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.syvatia.batterycalibration.MainActivity;

public class BatteryChangedReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        MainActivity.getInstance().getBatteryHelper().newIntent(intent);
    }

}
