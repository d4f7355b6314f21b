package com.syvatia.batterycalibration.data.local;

import android.arch.lifecycle.LiveData;
import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.OnConflictStrategy;
import android.arch.persistence.room.Query;

import com.syvatia.batterycalibration.models.scoring.Score;

import java.util.List;

@Dao
public interface ScoresDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertScore(Score score);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertScores(List<Score> scores);

    @Query("DELETE FROM scores")
    void clearScores();

    @Query("DELETE FROM scores WHERE deviceId = :deviceId")
    void deleteScoresOfDevice(String deviceId);

    @Query("SELECT * FROM scores")
    LiveData<List<Score>> getAllScores();

    @Query("SELECT * FROM scores WHERE deviceId = :deviceId LIMIT 1")
    LiveData<Score> getScoreByDeviceId(String deviceId);
}
