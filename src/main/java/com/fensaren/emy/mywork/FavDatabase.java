package com.fensaren.emy.mywork;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.fensaren.emy.mywork.model.Song;

/**
 * The favourites store: one Room database file for the whole app, opened on first use.
 */
@Database(entities = {Song.class}, version = 1, exportSchema = false)
public abstract class FavDatabase extends RoomDatabase {

    private static FavDatabase instance;

    public abstract SongDao songDao();

    public static synchronized FavDatabase getInstance(Context context) {
        if (instance == null) {
            instance = Room.databaseBuilder(context.getApplicationContext(), FavDatabase.class, "favorites.db").build();
        }
        return instance;
    }
}
