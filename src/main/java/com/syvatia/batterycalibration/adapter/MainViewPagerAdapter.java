package com.syvatia.batterycalibration.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.syvatia.batterycalibration.fragments.AboutFragment;
import com.syvatia.batterycalibration.fragments.DonateFragment;
import com.syvatia.batterycalibration.fragments.InfoFragment;
import com.syvatia.common.fragments.NamedFragment;

/**
 * The tabs of the older main screen (MainFragment): donating, the calibration steps (with the
 * tutorial video and the language choice) and about. Each tab is titled with its fragment's name.
 */
public class MainViewPagerAdapter extends FragmentPagerAdapter {
    /**
     * Built once per adapter and returned as they are by getItem. The order here is the tab order.
     */
    private final NamedFragment[] pages = {new DonateFragment(), new InfoFragment(), new AboutFragment()};

    public MainViewPagerAdapter(FragmentManager fragmentManager) {
        super(fragmentManager);
    }

    @Override
    public Fragment getItem(int position) {
        // position runs from 0 to 2; anything else throws ArrayIndexOutOfBoundsException.
        return pages[position];
    }

    @Override
    public int getCount() {
        return pages.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return pages[position].getDynamicName();
    }
}
