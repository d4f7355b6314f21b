/*
 * View model for the games list that passes getAllGames and its refresh flag unchanged to the
 * injected GamesRepository. GamesFragment calls it with false on the first load and true on
 * refresh, and observes the returned LiveData.
 */
package com.syvatia.batterycalibration.ui.main.games;

import android.arch.lifecycle.LiveData;

import com.syvatia.batterycalibration.common.data.webservice.model.Resource;
import com.syvatia.batterycalibration.common.ui.viewmodel.BaseViewModel;
import com.syvatia.batterycalibration.data.GamesRepository;
import com.syvatia.batterycalibration.models.game.Game;

import java.util.List;

import javax.inject.Inject;

public class GamesViewModel extends BaseViewModel {

  private final GamesRepository gamesRepository;

  @Inject
  public GamesViewModel(GamesRepository gamesRepository) {
    this.gamesRepository = gamesRepository;
  }

  public LiveData<Resource<List<Game>>> getAllGames(Boolean refreshData) {
    return gamesRepository.getAllGames(refreshData);
  }
}
