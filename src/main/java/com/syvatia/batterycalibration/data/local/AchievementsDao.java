package com.syvatia.batterycalibration.data.local;

import android.arch.lifecycle.LiveData;
import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.OnConflictStrategy;
import android.arch.persistence.room.Query;

import com.syvatia.batterycalibration.models.achievement.Achievement;

import java.util.List;

@Dao
public interface AchievementsDao {

    /**
     * REPLACE overwrites a row with the same primary key. Rows missing from the new list stay
     * until deleteAchievements runs.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAchievements(List<Achievement> achievements);

    @Query("DELETE FROM achievements")
    void deleteAchievements();

    @Query("SELECT * FROM achievements")
    LiveData<List<Achievement>> getAllAchievements();
}
