package com.syvatia.batterycalibration.data.local;

import android.arch.lifecycle.LiveData;
import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.Query;

import com.syvatia.batterycalibration.models.toplist.ToplistItem;

import java.util.List;

@Dao
public interface ToplistDao {

    /**
     * This insert has no conflict strategy, so it adds rows. Without clearToplist first, a new
     * list follows the old one.
     */
    @Insert
    void insertToplistItems(List<ToplistItem> toplistItems);

    @Query("DELETE FROM toplist")
    void clearToplist();

    /**
     * In the order the server sent the items.
     */
    @Query("SELECT * FROM toplist ORDER BY local_id")
    LiveData<List<ToplistItem>> getToplist();
}
