package com.syvatia.batterycalibration.helper;

import android.app.Activity;
import android.content.Context;

import com.syvatia.batterycalibration.common.helpers.ActionHelper;

/**
 * Opens this app's page in the Play Store.
 */
public class PlayStoreHelper {

    /**
     * The context must be an activity. After rating, Back returns to the app (see ActionHelper).
     */
    public static void openOnMarket(Context context) {
        // The cast throws ClassCastException for a context that is not an activity, such as the
        // application context.
        ActionHelper.openPackageInPlayStore((Activity) context, context.getPackageName(), true);
    }
}
