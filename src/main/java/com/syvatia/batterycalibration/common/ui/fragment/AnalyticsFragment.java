/*
 * Base fragment that reports its screen once its view exists, using a fresh AnalyticsHelper bound
 * to the host activity. Subclasses can opt out or rename the screen by overriding the two hooks.
 */
package com.syvatia.batterycalibration.common.ui.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.View;

import com.syvatia.batterycalibration.common.firebase.AnalyticsHelper;

public abstract class AnalyticsFragment extends Fragment {

    private AnalyticsHelper analyticsHelper;

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        analyticsHelper = new AnalyticsHelper(getActivity());
        if (sendCurrentScreen() && getClass() != null) {
            // An empty tag means the class's simple name is used. An override must not return
            // null, since equals is called on the result.
            if (setTag().equals(""))
                analyticsHelper.setCurrentScreen(getClass().getSimpleName());
            else
                analyticsHelper.setCurrentScreen(setTag());
        }
    }

    public Boolean sendCurrentScreen() {
        return true;
    }

    public String setTag(){
        return "";
    }


}
