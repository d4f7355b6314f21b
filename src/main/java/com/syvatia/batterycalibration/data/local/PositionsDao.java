package com.syvatia.batterycalibration.data.local;

import android.arch.lifecycle.LiveData;
import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.OnConflictStrategy;
import android.arch.persistence.room.Query;

import com.syvatia.batterycalibration.models.position.Position;

import java.util.List;

@Dao
public interface PositionsDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertPosition(Position position);

    /**
     * REPLACE rewrites every column of a matching row, including the local joined flag.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertPositions(List<Position> positions);

    /**
     * Changes only the stored flag. An id with no row updates nothing and raises no error.
     */
    @Query("UPDATE positions SET joined = :joined WHERE id = :positionId")
    void updateJoinedStatus(int positionId, boolean joined);

    @Query("SELECT * FROM positions")
    LiveData<List<Position>> getAllPositions();
}
