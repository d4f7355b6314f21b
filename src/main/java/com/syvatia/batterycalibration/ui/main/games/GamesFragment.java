/*
 * Lists the available games with a shimmer placeholder, pull-to-refresh, and empty and network
 * error screens, and opens a game when its row is tapped. onCreateView sets up the binding, the
 * view model, an analytics event and the adapter. onActivityCreated then observes
 * getAllGames(false), and each refresh removes the old observers and requests again with
 * getAllGames(true). A tap logs the game's link and asks the injected MainNavigationController to
 * open the game with its link and title. Analytics events are logged under "games" when the view
 * is created, on each play, and with "leave" when the view is destroyed.
 */
package com.syvatia.batterycalibration.ui.main.games;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.ViewModelProvider;
import android.arch.lifecycle.ViewModelProviders;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.syvatia.batterycalibration.R;
import com.syvatia.batterycalibration.common.data.webservice.model.Resource;
import com.syvatia.batterycalibration.common.data.webservice.model.Status;
import com.syvatia.batterycalibration.common.dependency.Injectable;
import com.syvatia.batterycalibration.common.firebase.AnalyticsHelper;
import com.syvatia.batterycalibration.common.ui.fragment.NavigationFragment;
import com.syvatia.batterycalibration.databinding.FragmentGamesBinding;
import com.syvatia.batterycalibration.models.game.Game;
import com.syvatia.batterycalibration.ui.main.MainNavigationController;
import com.syvatia.batterycalibration.ui.main.ToolbarIconInterface;

import java.util.List;

import javax.inject.Inject;

public class GamesFragment extends NavigationFragment implements Injectable {

    /**
     * Marks the special entry whose icon is a resource id and whose row shows the surprise
     * subtitle in GamesAdapter.
     */
    public static final int SURPRISE_GAME_ID = -1;
    private static final String TAG = "GamesFragment";

    /**
     * Both injected fields are filled by GamesFragment_MembersInjector before onCreateView uses
     * them.
     */
    @Inject MainNavigationController navigationController;
    @Inject ViewModelProvider.Factory viewModelFactory;

    FragmentGamesBinding binding;
    GamesViewModel viewModel;
    LiveData<Resource<List<Game>>> allGamesLiveData;

    public GamesFragment() {}

    @NonNull
    @Override
    public int getTitleId() {
        return R.string.games;
    }

    private void setOnRefreshListener() {
        binding.swipeRefresh.setOnRefreshListener(
                () -> refreshData()
        );
    }

    /**
     * Needs the allGamesLiveData set in onActivityCreated. Removing this fragment's observers
     * first stops the old source from also calling createList. The true flag goes unchanged to
     * GamesRepository.getAllGames.
     */
    private void refreshData(){
        binding.swipeRefresh.setRefreshing(true);
        allGamesLiveData.removeObservers(this);
        allGamesLiveData = viewModel.getAllGames(true);
        allGamesLiveData.observe(this, this::createList);
    }

    private void setAdapters() {
        // The callback is set before the adapter is attached, so no row can be clicked without
        // one.
        GamesAdapter adapter = new GamesAdapter();
        adapter.setCallback(
                game -> {
                    AnalyticsHelper.logEvent(getContext(), "games", "play_from_menu" , game.getLink());
                    navigationController.navigateToGameFragment(game.getLink(), game.getTitle());
                }
        );

        binding.gamesRecycler.setAdapter(adapter);
        binding.gamesRecycler.showShimmerAdapter();
    }

    @Override
    public void onDestroyView() {
        // Logs a "leave" value each time this fragment's view is destroyed.
        AnalyticsHelper.logEvent(getContext(), "games", "play_from_menu" , "leave");
        super.onDestroyView();
    }
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Passes false on the first load; only refreshData passes true.
        allGamesLiveData = viewModel.getAllGames(false);
        allGamesLiveData.observe(this, this::createList);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_games, container, false);
        viewModel = ViewModelProviders.of(this,viewModelFactory).get(GamesViewModel.class);

        AnalyticsHelper.logEvent(getContext(), "games", "play_from_menu" );
        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(getString(R.string.games));
        ((ToolbarIconInterface)getActivity()).showHamburgerIcon();

        binding.networkErrorScreen.setOnClickListener(view -> refreshData());
        binding.noDataErrorScreen.setOnClickListener(view -> refreshData());

        setOnRefreshListener();
        setAdapters();

        return binding.getRoot();
    }

    private void createList(Resource<List<Game>> gamesResource){
        // SUCCESS and ERROR share the tail that stops the spinner and hides the shimmer. Any other
        // status, or a null Resource, returns early and leaves both running.
        if(gamesResource!=null && gamesResource.status == Status.SUCCESS){
            binding.networkErrorScreen.setVisibility(View.GONE);
            // Null or empty data shows the no-data screen instead of the list, for example when a
            // refresh returns zero games.
            if(gamesResource.data == null || gamesResource.data.isEmpty()){
                binding.gamesRecycler.setVisibility(View.GONE);
                binding.noDataErrorScreen.setVisibility(View.VISIBLE);
            }else{
                binding.gamesRecycler.setVisibility(View.VISIBLE);
                binding.noDataErrorScreen.setVisibility(View.GONE);
                binding.setGamesResource(gamesResource);
            }
        }else if(gamesResource!=null && gamesResource.status == Status.ERROR){
            // On ERROR only the network error screen stays visible, and tapping it calls
            // refreshData.
            binding.gamesRecycler.setVisibility(View.GONE);
            binding.noDataErrorScreen.setVisibility(View.GONE);
            binding.networkErrorScreen.setVisibility(View.VISIBLE);
        } else {
            return;
        }
        binding.swipeRefresh.setRefreshing(false);
        binding.gamesRecycler.hideShimmerAdapter();
    }
}
