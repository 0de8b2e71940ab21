package com.fensaren.emy.mywork;

import com.fensaren.emy.mywork.model.Song;

/**
 * What a SongAdapter row reports: a tap on the row, and its delete action.
 */
public interface OnItemClickListener {

    void onItemClick(Song song);

    void addDeleteSong(Song song);
}
