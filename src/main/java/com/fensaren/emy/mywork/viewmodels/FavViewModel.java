package com.fensaren.emy.mywork.viewmodels;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import com.fensaren.emy.mywork.FavDatabase;
import com.fensaren.emy.mywork.SongDao;
import com.fensaren.emy.mywork.model.Song;

import java.util.List;
import java.util.concurrent.Executor;

/**
 * Gives the favourites screen the stored favourites as LiveData. Room refuses writes on the main
 * thread, so inserts and deletes run one after another on the database's transaction executor;
 * each write then comes back to observers as a fresh emission of getAllFavSongs.
 */
public class FavViewModel extends AndroidViewModel {

    private final SongDao songDao;
    private final Executor writer;
    private final LiveData<List<Song>> allFavSongs;

    public FavViewModel(@NonNull Application application) {
        super(application);
        FavDatabase database = FavDatabase.getInstance(application);
        songDao = database.songDao();
        writer = database.getTransactionExecutor();
        allFavSongs = songDao.getAllFavSongs();
    }

    public LiveData<List<Song>> getAllFavSongs() {
        return allFavSongs;
    }

    public void insertFav(Song song) {
        writer.execute(() -> songDao.insert(song));
    }

    public void deleteFav(Song song) {
        writer.execute(() -> songDao.delete(song));
    }
}
