/*
 * Screen that runs a web game in a WebView while calibration proceeds in a CalibrationService. The
 * caller sets the game URL, the service and an optional view-created callback through setters; the
 * callback must be set before onCreateView and the URL before onResume. onCreateView builds the
 * binding and a GameWhileCalibrationViewModel, then fires the callback so the service can reach
 * the web view and view model through the getters. onResume turns on JavaScript, DOM storage and
 * app cache and loads the stored URL, and onBackPressed pauses calibration and restores the host
 * activity's navigation bar.
 */
package com.syvatia.batterycalibration.ui.main.calibration;

import android.arch.lifecycle.ViewModelProvider;
import android.arch.lifecycle.ViewModelProviders;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.syvatia.batterycalibration.R;
import com.syvatia.batterycalibration.calibration.CalibrationService;
import com.syvatia.batterycalibration.common.dependency.Injectable;
import com.syvatia.batterycalibration.common.ui.fragment.NavigationFragment;
import com.syvatia.batterycalibration.databinding.FragmentGameWhileCalibrationBinding;
import com.syvatia.batterycalibration.models.game.MyAppWebViewClient;
import com.syvatia.batterycalibration.ui.main.MainActivity;
import com.syvatia.batterycalibration.ui.main.MainNavigationController;
import com.syvatia.batterycalibration.ui.main.calibration.clickEvent.GameWhileCalibrationScreenClickListener;

import javax.inject.Inject;

public class GameWhileCalibrationFragment extends NavigationFragment implements Injectable {


    private static final String TAG = GameWhileCalibrationFragment.class.getSimpleName();

    @Inject
    ViewModelProvider.Factory viewModelFactory;

    @Inject
    MainNavigationController navigationController;

    FragmentGameWhileCalibrationBinding binding;

    GameWhileCalibrationViewModel viewModel;

    String gameUrl;

    CalibrationService calibrationService;

    CalibrationService.CreateViewCallback createViewCallback;

    @Override
    @NonNull
    public int getTitleId() {
        return R.string.calibration_title;
    }

    @Override
    public Boolean sendCurrentScreen() {
        return false;
    }

    private void initClickListener() {
        binding.setClickListener(new GameWhileCalibrationScreenClickListener() {
            @Override
            public void back() {
                // The back arrow routes through the activity's normal back handling instead of
                // calling this fragment's onBackPressed directly.
                getActivity().onBackPressed();
            }
        });
    }

    /**
     * Casts the host to MainActivity, so this fragment must only be shown inside it; the service
     * pause is skipped when no service was set.
     */
    public void onBackPressed() {
        if(calibrationService != null) {
            calibrationService.pauseCalibration();
        }
        MainActivity activity = (MainActivity) getActivity();
        activity.setHasNavBar(true);
        activity.setIsGameWhileCalibrationFragment(false);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_game_while_calibration, container, false);
        // The view model comes from the injected factory and is scoped to this fragment, so it
        // survives view recreation within the same fragment.
        viewModel = ViewModelProviders.of(this, viewModelFactory).get(GameWhileCalibrationViewModel.class);
        binding.setViewModel(viewModel);
        initClickListener();
        // Fired last, after binding and view model exist, so the callback can use getGameWebView
        // and getGameWhileCalibrationViewModel without getting null.
        if(createViewCallback != null) {
            createViewCallback.onViewCreated();
        }
        return binding.getRoot();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so settings are reapplied and gameUrl is reloaded each time the
        // fragment returns to the foreground.
        WebSettings webSettings = binding.gameWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // DOM storage is not on by default, so turn it on
        webSettings.setDomStorageEnabled(true);
        //applying cache for web
        webSettings.setAppCacheEnabled(true);
        binding.gameWebView.loadUrl(gameUrl);
        binding.gameWebView.setWebViewClient(new MyAppWebViewClient());
    }

    public void setGameUrl(String url) {
        gameUrl = url;
    }

    public void setCalibrationService(CalibrationService calibrationService) {
        this.calibrationService = calibrationService;
    }

    public void setCreateViewCallback(CalibrationService.CreateViewCallback createViewCallback) {
        this.createViewCallback = createViewCallback;
    }

    /**
     * Valid only after onCreateView, since binding is null before then.
     */
    public WebView getGameWebView() {
        return binding.gameWebView;
    }

    public GameWhileCalibrationViewModel getGameWhileCalibrationViewModel() {
        return viewModel;
    }
}
