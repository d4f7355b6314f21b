/*
 * Plays a web game by loading a URL into a WebView with JavaScript, DOM storage and the app cache
 * turned on, and titles the toolbar with the game's name. The URL and title come from the
 * two-argument constructor. After a re-creation through the empty constructor, they come instead
 * from the bundle that onSaveInstanceState writes and onCreate reads back. The toolbar shows up
 * navigation rather than the hamburger icon.
 */
package com.syvatia.batterycalibration.ui.main.games;

import android.annotation.SuppressLint;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.syvatia.batterycalibration.R;
import com.syvatia.batterycalibration.common.dependency.Injectable;
import com.syvatia.batterycalibration.common.ui.fragment.NavigationFragment;
import com.syvatia.batterycalibration.databinding.FragmentGameBinding;
import com.syvatia.batterycalibration.models.game.MyAppWebViewClient;
import com.syvatia.batterycalibration.ui.main.ToolbarIconInterface;

/**
 * Lint is silenced because a constructor takes arguments rather than a Bundle; a framework
 * re-creation calls the no-argument constructor, and the URL and title come from the saved state.
 */
@SuppressLint("ValidFragment")
public class GameFragment extends NavigationFragment implements Injectable {
    private static final String TAG = "GameFragment";

    /**
     * Bundle keys shared by onSaveInstanceState and onCreate, so both sides read and write the
     * same entries.
     */
    private static final String KEY_GAME_URL = "game_url";
    private static final String KEY_GAME_TITLE = "game_title";

    FragmentGameBinding binding;
    private String gameUrl;
    private String gameTitle;

    public GameFragment() {
    }

    public GameFragment(String gameUrl, String gameTitle) {
        super();
        this.gameUrl = gameUrl;
        this.gameTitle = gameTitle;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // The current field is the default, so a missing key keeps what the constructor set;
            // after a framework re-creation with no key, the field stays null.
            gameUrl = savedInstanceState.getString(KEY_GAME_URL, gameUrl);
            gameTitle = savedInstanceState.getString(KEY_GAME_TITLE, gameTitle);
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(KEY_GAME_URL, gameUrl);
        outState.putString(KEY_GAME_TITLE, gameTitle);
    }

    @NonNull
    @Override
    public int getTitleId() {
        return R.string.games;
    }

    /**
     * Reads from the current binding, so this is only usable after onCreateView has run.
     */
    public WebView getGameWebView() {
        return binding.gameWebView;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_game, container, false);

        // Enable JavaScript
        WebSettings webSettings = binding.gameWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setAppCacheEnabled(true);

        //add url
        binding.gameWebView.loadUrl(gameUrl);

        binding.gameWebView.setWebViewClient(new MyAppWebViewClient());

        // A null or empty title falls back to the generic R.string.game title.
        if(gameTitle != null && gameTitle.length() > 0) {
            ((AppCompatActivity)getActivity()).getSupportActionBar().setTitle(gameTitle);
        }
        else {
            ((AppCompatActivity)getActivity()).getSupportActionBar().setTitle(R.string.game);
        }
        ((ToolbarIconInterface)getActivity()).showUpNavigation();

        return binding.getRoot();
    }
}
