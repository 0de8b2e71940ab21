/*
 * Room access to the favorites table: the query re-emits its whole list after each write, and
 * insert overwrites any row with the same id.
 */
package com.fensaren.emy.mywork;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.fensaren.emy.mywork.model.Song;

import java.util.List;

@Dao
public interface SongDao {

    @Query("SELECT * FROM favorites")
    LiveData<List<Song>> getAllFavSongs();

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(Song song);

    @Delete
    void delete(Song song);
}
