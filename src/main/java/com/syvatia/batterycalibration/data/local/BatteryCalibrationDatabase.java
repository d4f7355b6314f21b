package com.syvatia.batterycalibration.data.local;

import android.arch.persistence.room.Database;
import android.arch.persistence.room.RoomDatabase;

import com.syvatia.batterycalibration.models.achievement.Achievement;
import com.syvatia.batterycalibration.models.authentication.User;
import com.syvatia.batterycalibration.models.device.Device;
import com.syvatia.batterycalibration.models.documents.Document;
import com.syvatia.batterycalibration.models.game.Game;
import com.syvatia.batterycalibration.models.position.Position;
import com.syvatia.batterycalibration.models.recipes.Recipe;
import com.syvatia.batterycalibration.models.scoring.Score;
import com.syvatia.batterycalibration.models.toplist.ToplistItem;

/**
 * The app's Room database: one table per cached model.
 */
@Database(entities = {User.class, Device.class, Recipe.class, Achievement.class, Document.class, Game.class,
        Position.class, Score.class, ToplistItem.class}, version = 1, exportSchema = false)
public abstract class BatteryCalibrationDatabase extends RoomDatabase {

    // Room generates each DAO getter. Changing any entity in @Database needs a higher version
    // there, or Room will not open the existing file.
    public abstract AchievementsDao achievementsDao();

    public abstract DevicesDao devicesDao();

    public abstract DocumentsDao documentsDao();

    public abstract GamesDao gamesDao();

    public abstract PositionsDao positionsDao();

    public abstract RecipesDao recipesDao();

    public abstract ScoresDao scoresDao();

    public abstract ToplistDao toplistDao();

    public abstract UserDao userDao();
}
