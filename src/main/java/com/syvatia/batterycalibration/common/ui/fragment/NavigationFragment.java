/*
 * Analytics fragment that must also supply a string resource id for its title.
 */
package com.syvatia.batterycalibration.common.ui.fragment;

import android.support.annotation.NonNull;
import android.support.annotation.StringRes;

public abstract class NavigationFragment extends AnalyticsFragment {
    @NonNull
    @StringRes
    public abstract int getTitleId();
}
