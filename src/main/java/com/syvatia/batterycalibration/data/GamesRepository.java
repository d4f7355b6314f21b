/*
 * Supplies game data as LiveData by pairing the local games DAO with the remote service through
 * anonymous NetworkBoundResource subclasses. Each public method fills four hooks: loadFromDb picks
 * the cached query, shouldFetch decides whether to call the network, createCall builds the
 * request, and saveCallResult writes the response back through the DAO. asLiveData exposes the
 * combined stream. All three methods share one RateLimiter, and the two list methods use the same
 * key, so whatever the limiter records for one also applies to the other.
 */
package com.syvatia.batterycalibration.data;

import android.arch.lifecycle.LiveData;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.syvatia.batterycalibration.common.data.webservice.NetworkBoundResource;
import com.syvatia.batterycalibration.common.data.webservice.model.Resource;
import com.syvatia.batterycalibration.common.utils.RateLimiter;
import com.syvatia.batterycalibration.data.local.GamesDao;
import com.syvatia.batterycalibration.data.remote.BatteryCalibrationService;
import com.syvatia.batterycalibration.models.game.Game;
import com.syvatia.batterycalibration.models.game.GameListResponse;
import com.syvatia.batterycalibration.models.game.GameResponse;

import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import retrofit2.Call;

/**
 * Responsible on providing games data from local db or remote service
 */
public class GamesRepository {

    private final GamesDao gamesDao;
    private final BatteryCalibrationService service;

    /**
     * One limiter per repository instance, with a 10-minute window. Entries are kept per string
     * key, so the list and each game id are throttled separately.
     */
    private final RateLimiter<String> repoListRateLimit = new RateLimiter<>(10, TimeUnit.MINUTES);
    private final String GET_ALL_GAMES = "GET_ALL_GAMES";
    /**
     * The prefix is joined with the id; for example, game 7 gives the key "GET_GAME_7".
     */
    private final String GET_GAME_BY_ID = "GET_GAME_";

    @Inject
    GamesRepository(GamesDao gamesDao, BatteryCalibrationService service) {
        this.gamesDao = gamesDao;
        this.service = service;
    }

    /**
     * Firstly obtains resource from local db, then from the service
     *
     * @param forceRefresh boolean flag using to force refresh data from the service
     * @return LiveData<<Resource<List<Game>>>>
     */
    public LiveData<Resource<List<Game>>> getAllGames(final Boolean forceRefresh) {
        return new NetworkBoundResource<List<Game>, GameListResponse>() {

            @Override
            protected void saveCallResult(@NonNull GameListResponse item) {
                // Clearing first makes the table match the response exactly, so games the service
                // no longer lists are dropped rather than kept as stale rows.
                gamesDao.deleteAll();
                gamesDao.insertGames(item.getGameList());
            }

            @Override
            protected boolean shouldFetch(@Nullable List<Game> data) {
                // forceRefresh is unboxed here, so it must not be null. Because || short-circuits,
                // the rate limiter is consulted only when cached data is non-empty and no refresh
                // was forced.
                return forceRefresh || data == null || data.isEmpty() || repoListRateLimit.shouldFetch(GET_ALL_GAMES);
            }

            @NonNull
            @Override
            protected LiveData<List<Game>> loadFromDb() {
                return gamesDao.getAllGames();
            }

            @NonNull
            @Override
            protected Call<GameListResponse> createCall() {
                return service.getGamesList();
            }
        }.asLiveData();
    }

    /**
     * Firstly obtains resource from local db, then from the service
     *
     * @param gameId - game id to load
     * @return LiveData<<Resource<Game>>>
     */
    public LiveData<Resource<Game>> getGameById(final int gameId) {
        return new NetworkBoundResource<Game, GameResponse>() {
            @Override
            protected void saveCallResult(@NonNull GameResponse item) {
                // Inserts just this game and leaves the other rows untouched.
                gamesDao.insertGame(item.getGame());
            }

            @Override
            protected boolean shouldFetch(@Nullable Game data) {
                // There is no force flag here. A missing row always triggers a fetch; otherwise
                // the per-id key decides.
                return data == null || repoListRateLimit.shouldFetch(GET_GAME_BY_ID + gameId);
            }

            @NonNull
            @Override
            protected LiveData<Game> loadFromDb() {
                return gamesDao.getGameById(gameId);
            }

            @NonNull
            @Override
            protected Call<GameResponse> createCall() {
                return service.getGameById(gameId);
            }
        }.asLiveData();
    }

    /**
     * Shows the on-calibration subset from the DAO but refreshes it by fetching the full game
     * list, under the same key as getAllGames.
     */
    public LiveData<Resource<List<Game>>> getOnCalibrationGames() {
        return new NetworkBoundResource<List<Game>, GameListResponse>() {

            @Override
            protected void saveCallResult(@NonNull GameListResponse item) {
                // Unlike getAllGames, there is no deleteAll here, so rows absent from the response
                // stay in the table.
                gamesDao.insertGames(item.getGameList());
            }

            @Override
            protected boolean shouldFetch(@Nullable List<Game> data) {
                return data == null || data.isEmpty() || repoListRateLimit.shouldFetch(GET_ALL_GAMES);
            }

            @NonNull
            @Override
            protected LiveData<List<Game>> loadFromDb() {
                return gamesDao.getOnCalibrationGames();
            }

            @NonNull
            @Override
            protected Call<GameListResponse> createCall() {
                return service.getGamesList();
            }
        }.asLiveData();
    }
}
