package com.syvatia.batterycalibration.fragments;

import android.content.Context;
import android.view.View;

import com.syvatia.batterycalibration.R;
import com.syvatia.common.fragments.NamedFragment;
import com.syvatia.common.helper.Analytics.AnalyticsHelper;

/**
 * Offered after a calibration to users who have not subscribed yet: the subscribe card, and a
 * button that goes on without subscribing.
 */
public class SubscribeFragment extends NamedFragment {
    /**
     * Also the analytics screen name, so renaming it changes what the reports record.
     */
    public static final String TAG = "SubscribeFragment";

    @Override
    public int getLayoutId() {
        return R.layout.fragment_subscribe;
    }

    @Override
    public int getNameId() {
        return R.string.subscribe_send;
    }

    @Override
    public void initObjects(View view) {
        view.findViewById(R.id.subscribe_next_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getContext() is null once the fragment is detached, and it is passed on as it
                // is.
                goToNextScreen(getContext());
            }
        });
        // Sent each time the view is set up.
        AnalyticsHelper.sendScreen(TAG);
    }

    /**
     * Leaves the calibration's closing screens the way the after-calibration ad does: the current
     * screen is popped and the user is asked to rate the app.
     */
    public static void goToNextScreen(Context context) {
        // Delegates so both closing screens leave in the same way.
        AfterCalibrationAdFragment.goToNextScreen(context);
    }
}
