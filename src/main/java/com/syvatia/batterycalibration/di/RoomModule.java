/*
 * Builds the app's single Room database from the bound Application and exposes each of its DAOs as
 * a singleton binding. The database binding sits at the root: every DAO provider takes it as a
 * parameter, so requesting any DAO first creates or reuses the one database and then asks it for
 * the matching DAO. Changing the file name, journal mode or migration policy here affects all
 * stored data.
 */
package com.syvatia.batterycalibration.di;

import android.app.Application;
import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.room.Room;
import android.arch.persistence.room.RoomDatabase;
import android.support.annotation.NonNull;
import android.util.Log;

import com.syvatia.batterycalibration.data.local.AchievementsDao;
import com.syvatia.batterycalibration.data.local.BatteryCalibrationDatabase;
import com.syvatia.batterycalibration.data.local.DevicesDao;
import com.syvatia.batterycalibration.data.local.DocumentsDao;
import com.syvatia.batterycalibration.data.local.GamesDao;
import com.syvatia.batterycalibration.data.local.PositionsDao;
import com.syvatia.batterycalibration.data.local.RecipesDao;
import com.syvatia.batterycalibration.data.local.ScoresDao;
import com.syvatia.batterycalibration.data.local.ToplistDao;
import com.syvatia.batterycalibration.data.local.UserDao;

import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

@Module
public class RoomModule {
    @Singleton
    @Provides
    BatteryCalibrationDatabase provideBatteryCalibrationDatabase(Application application) {
        // The file name fixes where data lives on the device, so renaming it makes the app start
        // from an empty database instead of the old file.
        return Room.databaseBuilder(application, BatteryCalibrationDatabase.class, "batterycalibration.db")
                .addCallback(new RoomDatabase.Callback() {
                    @Override
                    public void onCreate(@NonNull SupportSQLiteDatabase db) {
                        super.onCreate(db);
                        Log.d("Database", "BC database created");
                    }

                    @Override
                    public void onOpen(@NonNull SupportSQLiteDatabase db) {
                        super.onOpen(db);
                        Log.d("Database", "BC database opened");
                    }
                })
                .setJournalMode(RoomDatabase.JournalMode.TRUNCATE)
                .fallbackToDestructiveMigration()
                .build();
    }

    @Singleton @Provides AchievementsDao provideAchievementsDao(BatteryCalibrationDatabase databse) {
        return databse.achievementsDao();
    }
    @Singleton @Provides DevicesDao provideDevicesDao(BatteryCalibrationDatabase databse) {
        return  databse.devicesDao();
    }
    @Singleton @Provides DocumentsDao provideDocumentsDao(BatteryCalibrationDatabase databse) {
        return databse.documentsDao();
    }
    @Singleton @Provides GamesDao provideGamesDao(BatteryCalibrationDatabase databse) {
        return  databse.gamesDao();
    }
    @Singleton @Provides PositionsDao providePositionsDao(BatteryCalibrationDatabase databse) {
        return  databse.positionsDao();
    }
    @Singleton @Provides RecipesDao provideRecipesDao(BatteryCalibrationDatabase databse) {
        return  databse.recipesDao();
    }
    @Singleton @Provides ScoresDao provideScoresDao(BatteryCalibrationDatabase databse) {
        return  databse.scoresDao();
    }
    @Singleton @Provides ToplistDao provideToplistDao(BatteryCalibrationDatabase databse) {
        return  databse.toplistDao();
    }
    @Singleton @Provides UserDao provideUserDao(BatteryCalibrationDatabase databse) {
        return  databse.userDao();
    }
}
