package com.syvatia.batterycalibration.data.local;

import android.arch.lifecycle.LiveData;
import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.OnConflictStrategy;
import android.arch.persistence.room.Query;

import com.syvatia.batterycalibration.models.device.Device;

import java.util.List;

@Dao
public interface DevicesDao {

    /**
     * REPLACE turns a second insert with the same primary key into an overwrite instead of an
     * error.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertDevice(Device device);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertDevices(List<Device> devices);

    @Query("DELETE FROM devices")
    void clearDevices();

    @Query("SELECT * FROM devices")
    LiveData<List<Device>> getAllDevices();

    /**
     * If several rows share this id, only the one with the highest local_id is emitted. Null is
     * emitted when none match.
     */
    @Query("SELECT * FROM devices WHERE id = :deviceId ORDER BY local_id DESC LIMIT 1")
    LiveData<Device> getDevice(String deviceId);
}
