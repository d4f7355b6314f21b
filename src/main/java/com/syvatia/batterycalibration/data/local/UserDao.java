package com.syvatia.batterycalibration.data.local;

import android.arch.lifecycle.LiveData;
import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.OnConflictStrategy;
import android.arch.persistence.room.Query;

import com.syvatia.batterycalibration.models.authentication.User;

@Dao
public interface UserDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertUser(User user);

    /**
     * Emits null when no user is stored. If there are several rows, one is returned in no set
     * order.
     */
    @Query("SELECT * FROM users LIMIT 1")
    LiveData<User> getLoggedInUser();

    @Query("DELETE FROM users")
    void deleteAllUsers();
}
