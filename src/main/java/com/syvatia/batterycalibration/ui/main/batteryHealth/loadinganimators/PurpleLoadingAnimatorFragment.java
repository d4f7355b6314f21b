/*
 * Fragment that inflates the purple animation layout through data binding and keeps the binding so
 * it can stop the layout's calibrationGravPurple view when the fragment pauses.
 */
package com.syvatia.batterycalibration.ui.main.batteryHealth.loadinganimators;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.syvatia.batterycalibration.R;
import com.syvatia.batterycalibration.databinding.FragmentAnimationPurpleBinding;

public class PurpleLoadingAnimatorFragment extends Fragment {

    FragmentAnimationPurpleBinding binding;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_animation_purple, container, false);
        return binding.getRoot();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stopping here halts the animation whenever the fragment leaves the foreground; binding
        // is set in onCreateView, which the lifecycle runs before any pause of this fragment.
        binding.calibrationGravPurple.stop();
    }
}
