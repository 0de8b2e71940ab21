/*
 * Starts the favourites player in its host, Robolectric, the way a user opens it:
 *   mvn -q test -Dtest=StartApp [-Dsongs=song1,song2,song3]
 * It does the host's part and no more: the device's media decoder, the favourites that the song
 * catalogue would have stored, the launcher activity that the manifest names and some seconds of
 * simulated time; then it prints what the screen shows.
 */
package com.fensaren.emy;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.fensaren.emy.mywork.model.Song;
import com.fensaren.emy.mywork.viewmodels.FavViewModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class StartApp {

    /** Every placeholder track in res/raw lasts three seconds. */
    static final int TRACK_MILLIS = 3000;

    @Test
    public void start() throws Exception {
        FavoriteActivity activity = launch(System.getProperty("songs", "song1,song2,song3").split(","));
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        System.out.println("Favourites on screen (* playing):");
        for (String row : rows(activity)) {
            System.out.println("    " + row);
        }
        System.out.println("Timers: " + ((TextView) activity.findViewById(R.id.runTimer)).getText() + " / " + ((TextView) activity.findViewById(R.id.fullTimer)).getText());
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService();
        System.out.println("Foreground service started: " + (service == null ? "none" : service.getComponent().getClassName()));
    }

    /** The song list, laid out at a phone's size. */
    static RecyclerView list(FavoriteActivity activity) {
        RecyclerView list = activity.findViewById(R.id.rvSong);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        return list;
    }

    /** The titles the list shows, the playing row marked with "*". */
    static List<String> rows(FavoriteActivity activity) {
        RecyclerView list = list(activity);
        int played = ContextCompat.getColor(activity, R.color.colorPrimary);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            boolean marked = row.getBackground() instanceof ColorDrawable && ((ColorDrawable) row.getBackground()).getColor() == played;
            rows.add(((TextView) row.findViewById(R.id.txtTitle)).getText() + (marked ? "*" : ""));
        }
        return rows;
    }

    /**
     * The device's media decoder (Robolectric's MediaPlayer has none): each audio resource decodes
     * as a track of TRACK_MILLIS.
     */
    static void mediaDecoder() {
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(TRACK_MILLIS, 0));
    }

    /**
     * Stores the named songs (songN, the raw resource's name, titled "Song N") as favourites through
     * FavViewModel, as the song catalogue does, and waits until the store holds them.
     */
    static void storeFavorites(String... names) throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        FavViewModel favorites = new FavViewModel(app);
        for (String name : names) {
            int audio = app.getResources().getIdentifier(name, "raw", app.getPackageName());
            favorites.insertFav(new Song(name, "Song " + name.substring(4), audio));
        }
        AtomicReference<List<Song>> stored = new AtomicReference<>();
        favorites.getAllFavSongs().observeForever(stored::set);
        waitFor(() -> stored.get() != null && stored.get().size() == names.length);
    }

    /** Opens the launcher activity that the manifest names once the favourites are stored. */
    static FavoriteActivity launch(String... favorites) throws Exception {
        mediaDecoder();
        storeFavorites(favorites);
        Application app = RuntimeEnvironment.getApplication();
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends FavoriteActivity> screen = Class.forName(launcher.getComponent().getClassName()).asSubclass(FavoriteActivity.class);
        FavoriteActivity activity = Robolectric.buildActivity(screen, launcher).setup().get();
        // The store answers on its own thread: its first emission reaches the screen before the
        // 350 ms tasks of onCreate run.
        waitFor(() -> activity.myFavoriteSongs != null);
        return activity;
    }

    /** Lets the main looper run what other threads post to it, without moving the clock, until done. */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        if (!done.getAsBoolean()) {
            throw new AssertionError("timed out");
        }
    }
}
