/*
 * Builds the monetization consent object for an activity. It passes the terms-of-service link from
 * resources, the no-ads option as the positive text, the ads option as the negative text, and the
 * listener that receives the user's choice.
 */
package com.syvatia.batterycalibration.helpers;

import android.app.Activity;
import android.support.annotation.NonNull;

import com.evbevan.monetization_android.luminati.LuminatiMonetization;
import com.evbevan.monetization_android.luminati.LuminatiNegativeText;
import com.evbevan.monetization_android.luminati.LuminatiPositiveText;
import com.evbevan.monetization_android.luminati.LuminatiSelectionListener;
import com.syvatia.batterycalibration.R;

public class MonetizationHelper {
    /**
     * A new object is created on every call; nothing is cached.
     */
    @NonNull
    public static LuminatiMonetization getLuminatiMonetization(Activity activity, LuminatiSelectionListener luminatiSelectionListener) {
        return new LuminatiMonetization(
                activity,
                activity.getString(R.string.policy_terms_of_service_link),
                LuminatiPositiveText.NO_ADS,
                LuminatiNegativeText.ADS,
                luminatiSelectionListener);
    }
}
