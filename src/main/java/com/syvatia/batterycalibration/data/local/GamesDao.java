package com.syvatia.batterycalibration.data.local;

import android.arch.lifecycle.LiveData;
import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.OnConflictStrategy;
import android.arch.persistence.room.Query;

import com.syvatia.batterycalibration.models.game.Game;

import java.util.List;

@Dao
public interface GamesDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertGame(Game game);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertGames(List<Game> games);

    /**
     * Empties the table. insertGames alone keeps games the server no longer lists.
     */
    @Query("DELETE FROM games")
    void deleteAll();

    @Query("SELECT * FROM games")
    LiveData<List<Game>> getAllGames();

    /**
     * Emits null while no game has this id, and again whenever the table changes.
     */
    @Query("SELECT * FROM games WHERE id = :gameId")
    LiveData<Game> getGameById(int gameId);

    /**
     * The games flagged to be offered while calibrating (onCalibration 1).
     */
    @Query("SELECT * FROM games WHERE onCalibration = 1")
    LiveData<List<Game>> getOnCalibrationGames();
}
