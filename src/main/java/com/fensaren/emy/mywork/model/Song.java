package com.fensaren.emy.mywork.model;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * A favourite song, one row of the favourites table. name is the raw resource name of its audio
 * (songN), title is what the list shows and search matches, and audioResourceId is the R.raw id
 * that MediaPlayer plays. The generated id stays with the object, so inserting a deleted song
 * again puts back the same row.
 */
@Entity(tableName = "favorites")
public class Song {

    @PrimaryKey(autoGenerate = true)
    private int id;
    private final String name;
    private final String title;
    private final int audioResourceId;

    public Song(String name, String title, int audioResourceId) {
        this.name = name;
        this.title = title;
        this.audioResourceId = audioResourceId;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public String getTitle() {
        return title;
    }

    public int getAudioResourceId() {
        return audioResourceId;
    }
}
