/*
 * Plays the user's favourite songs, which a FavViewModel list supplies, through one MediaPlayer
 * held in mMediaPlayer; a new player is built for each track from the song at currentPosition in
 * myFavoriteSongs. onCreate wires the list observer, swipe-to-delete, search and voice search,
 * then after 350 ms drops favourites whose audio resource is gone and starts the first track.
 * playMusic is the central path: it releases the old player, requests audio focus, creates and
 * starts the new one, starts a 10 ms loop that refreshes the seek bar and timers, starts the
 * foreground service and reapplies mute. Completion, next, previous, shuffle and repeat only
 * choose a new currentPosition before reaching that path, while pause and stop also load an
 * IronSource interstitial whose callbacks leave playback paused.
 */
package com.fensaren.emy;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.speech.RecognizerIntent;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.material.snackbar.Snackbar;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.InterstitialListener;
import com.muddzdev.styleabletoast.StyleableToast;
import com.fensaren.emy.databinding.ActivityPlayerBinding;
import com.fensaren.emy.databinding.ExitDialogBinding;
import com.fensaren.emy.databinding.RatingDialogBinding;
import com.fensaren.emy.mywork.OnItemClickListener;
import com.fensaren.emy.mywork.SongAdapter;
import com.fensaren.emy.mywork.model.Song;
import com.fensaren.emy.mywork.viewmodels.FavViewModel;

import it.xabaras.android.recyclerview.swipedecorator.RecyclerViewSwipeDecorator;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Random;

public class FavoriteActivity extends AppCompatActivity implements OnItemClickListener {

    private static final String TAG = "favouriteActivity";
    private static final String AD_UNIT_ID = "YOUR_AD_UNIT_ID";
    private ImageButton mSpeakBtn;
    /**
     * Index into myFavoriteSongs of the song being played; every play path reads the song at this
     * index, so it must stay between 0 and size - 1.
     */
    int currentPosition = 0;
    /**
     * mHandler and mRunnable are the progress loop built by playMusic; startService posts
     * mRunnable again on its first call.
     */
    public Handler mHandler;
    private Runnable mRunnable;
    ActivityPlayerBinding activityPlayerBinding;
    ExitDialogBinding exitDialogBinding;
    RatingDialogBinding ratingDialogBinding;
    Song deletedSong;
    FavViewModel favViewModel;
    /**
     * The only player. MediaPlayer.create replaces it on each track change, and releaseMediaPlayer
     * releases it without setting it to null, so null checks elsewhere only catch the case where
     * no player was ever created.
     */
    private MediaPlayer mMediaPlayer;
    private AudioManager mAudioManager;
    /**
     * A separate ArrayList copy of the latest favourites emission, rebuilt on each change; it is
     * null until the observer first fires, and the two 350 ms tasks in onCreate read it after that
     * delay.
     */
    List<Song> myFavoriteSongs;
    /**
     * True from startService until stopService; it keeps the foreground service from being started
     * twice and decides what the exit dialog offers.
     */
    private boolean serviceState = false;
    private boolean isMute = false;
    private boolean isShuffle = false;
    private boolean isRepeatOne = false;
    private boolean isLyrics = false;
    /**
     * Step counter for randomPlay: 0 selects repeat-one, 1 selects shuffle, and any other value
     * selects normal order and resets the counter to 0.
     */
    private int int_click = 0;
    private ImageView imageSearch, imageClose, imageSpeak;
    private EditText search;
    TextView namebar;

    String dqPackage;
    int session;
    private static int count;
    private static int x = 1;
    String preferanceRate;
    private InterstitialAd interstitialAd;

    /**
     * The uri argument is used as a package name: if getApplicationInfo finds it the method
     * returns true, and NameNotFoundException means it is not installed, so it returns false.
     */
    public static boolean isAppInstalled(Context context, String uri) {
        try {
            // returns information related to application
            context.getPackageManager().getApplicationInfo(uri, 0);
            // provided package exists on this device
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            // does not exist
            return false;
        }
    }

    SongAdapter adapter;
    /**
     * Handles changes to the focus that playMusic requests: a transient loss pauses, a loss that
     * allows ducking drops volume to 25%, a regained focus calls start and restores the volume
     * through checkMute, and a permanent loss releases the player and puts a new, unstarted one for
     * the current song in its place.
     */
    AudioManager.OnAudioFocusChangeListener mOnAudioManagerFocusChangeListener = new AudioManager.OnAudioFocusChangeListener() {
        @Override
        public void onAudioFocusChange(int focusChange) {
            // You should take different actions when audio focus status changes.
            // For example, if the audio is playing and focus will be lost temporarily, you should pause
            // the playback.
            if (focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT) //Pause playback because your Audio Focus was temporarily stolen, but will be back soon
            {
                mMediaPlayer.pause();
                Log.d(TAG, "onAudioFocusChange: media transient ad can duck");
            } else if (focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK) //Lower the volume, because something else is also playing audio over you
            {
                mMediaPlayer.setVolume(0.25f, 0.25f);
            } else if (focusChange == AudioManager.AUDIOFOCUS_GAIN) {
                mMediaPlayer.start();
                checkMute();
                Log.d(TAG, "onAudioFocusChange: media is gain");
            } else if (focusChange == AudioManager.AUDIOFOCUS_LOSS) // Audio focus was lost for good
            {
                releaseMediaPlayer();
                mMediaPlayer = MediaPlayer.create(FavoriteActivity.this, myFavoriteSongs.get(currentPosition).getAudioResourceId());
                Log.d(TAG, "onAudioFocusChange: media is loss");
            }
        }

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The binding is inflated before setContentView; the views below are reached through it,
        // except the search bar views, which are looked up by id.
        activityPlayerBinding = ActivityPlayerBinding.inflate(getLayoutInflater());
        setContentView(activityPlayerBinding.getRoot());
        // Adding ADS
        // ADMOB SDK initialize
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(@NonNull InitializationStatus initializationStatus) {
            }
        });
        // IronSource is set up for interstitials here, before loadInterstitialAd calls
        // loadInterstitial; then the banner helpers run.
        initialize_ironSource(this);
        Banner_Ads.initIronAds(this);
        //Showing Banner AD
        Banner_Ads.createAndloadBanner(this);

        setTitle(getResources().getString(R.string.app_name));
        dqPackage = getString(R.string.dq_package);

        mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // The ViewModelProvider is scoped to this activity, so the same FavViewModel and its
        // LiveData survive a configuration change.
        favViewModel = new ViewModelProvider(this).get(FavViewModel.class);
        // Each emission builds a new adapter and a new copy of the list. Deleting or inserting
        // through favViewModel causes a fresh emission, which is how swipe, undo and pruning reach
        // the screen.
        favViewModel.getAllFavSongs().observe(this, new Observer<List<Song>>() {
            @Override
            public void onChanged(List<Song> songs) {

                adapter = new SongAdapter(FavoriteActivity.this, songs, 1);
                activityPlayerBinding.rvSong.setLayoutManager(new LinearLayoutManager(FavoriteActivity.this));
                activityPlayerBinding.rvSong.setAdapter(adapter);
                Log.d(TAG, "onCreatesss: adapter set");
                // The activity answers the adapter's row clicks through onItemClick and its delete
                // action through addDeleteSong.
                adapter.setItemClickListener(FavoriteActivity.this);
                // myFavoriteSongs is its own list, so currentPosition keeps indexing the full
                // favourites even while the adapter shows a filtered list.
                myFavoriteSongs = new ArrayList<>();
                myFavoriteSongs.addAll(songs);
                Log.d(TAG, "onChangedsss: " + myFavoriteSongs.size());
            }
        });


        // remove favourites whose audio resource no longer exists
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Runs 350 ms after onCreate so the observer has filled myFavoriteSongs; if no
                // emission has come yet, nothing is pruned. getResourceName throws
                // NotFoundException for an id that no longer exists in the app, and both that case
                // and a null name delete the favourite through the ViewModel.
                if (myFavoriteSongs == null) return;
                for (int i = 0; i < myFavoriteSongs.size(); i++) {
                    try {
                        String resourceName = getResources().getResourceName(myFavoriteSongs.get(i).getAudioResourceId());
                        if (resourceName == null) {
                            favViewModel.deleteFav(myFavoriteSongs.get(i));
                            adapter.notifyDataSetChanged();
                        }
                    } catch (Resources.NotFoundException e) {
                        favViewModel.deleteFav(myFavoriteSongs.get(i));
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        },350);


        //delete song
        new ItemTouchHelper(new ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.LEFT) {
            // Swipe-to-delete: drag flags are 0 and onMove returns false, so rows cannot be
            // reordered, and only a left swipe triggers onSwiped.
            @Override
            public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, @NonNull RecyclerView.ViewHolder target) {
                return false;
            }

            @Override
            public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
                // The position is in the adapter, which may be showing a filtered list, so the
                // song is read from the adapter rather than from myFavoriteSongs.
                int position = viewHolder.getAdapterPosition();
                deletedSong = adapter.getSongAt(position);
                favViewModel.deleteFav(adapter.getSongAt(position));
                // remove works by equals, so the local copy loses the song at once, before the
                // ViewModel sends its next emission.
                myFavoriteSongs.remove(deletedSong);
                adapter.notifyItemRemoved(position);
                // Undo re-inserts deletedSong through the ViewModel; the list cleared here is
                // rebuilt by the observer when that insert is emitted. deletedSong holds only the
                // latest swipe, so undo restores the most recent deletion.
                Snackbar snackbar = Snackbar.make(activityPlayerBinding.rvSong, "تم حذف الاغنية ", Snackbar.LENGTH_LONG).setAction("تراجع", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        myFavoriteSongs.clear();
                        favViewModel.insertFav(deletedSong);
                    }
                });
                snackbar.setActionTextColor(getResources().getColor(R.color.white));
                snackbar.setBackgroundTint(getResources().getColor(R.color.colorSilver));
                snackbar.show();
            }

            @Override
            public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
                // The decorator paints the coloured background, delete icon and label behind the
                // moving row; the super call then does the default translation of the item.
                new RecyclerViewSwipeDecorator.Builder(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive)
                        .addBackgroundColor(ContextCompat.getColor(FavoriteActivity.this, R.color.colorPrimary))
                        .addActionIcon(R.drawable.ic_delete)
                        .addSwipeLeftLabel("اسحب للحذف")
                        .create()
                        .decorate();
                super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
            }
        }).attachToRecyclerView(activityPlayerBinding.rvSong);
        ///////////////////////Play with timer/////with no-preview////
        activityPlayerBinding.btnPlay.setImageResource(R.drawable.ic_play);
        activityPlayerBinding.singerImg.setImageResource(R.drawable.singer_stop);
        activityPlayerBinding.equalizer.setImageResource(R.drawable.eq_off);
        // Autoplays the favourite at currentPosition, which is 0 at this point, after the 350 ms
        // wait, unless no favourites have come by then. playMusic starts by releasing mMediaPlayer,
        // so the player created on the line below is released at once and replaced by a new one.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (myFavoriteSongs == null || myFavoriteSongs.size() == 0) return;
                mMediaPlayer = MediaPlayer.create(FavoriteActivity.this, myFavoriteSongs.get(currentPosition).getAudioResourceId());
                playMusic();

            }
        }, 350);
        /// Show Lyrics
        activityPlayerBinding.LyricsList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // isLyrics true means the lyrics panel is showing; each tap flips between the song
                // list and the lyrics, and both branches reload the lyrics of the current song. With
                // no favourites there is no current song, and a tap does nothing.
                if (myFavoriteSongs.size() == 0) return;
                if (isLyrics) {
                    isLyrics = false;
                    activityPlayerBinding.content.setVisibility(View.VISIBLE);
                    activityPlayerBinding.lyrics.setVisibility(View.GONE);
                    activityPlayerBinding.LyricsList.setText(R.string.lyric);
                    getLyrics(myFavoriteSongs.get(currentPosition).getName());

                } else {
                    isLyrics = true;
                    activityPlayerBinding.content.setVisibility(View.GONE);
                    activityPlayerBinding.lyrics.setVisibility(View.VISIBLE);
                    activityPlayerBinding.LyricsList.setText(R.string.List_of_songs);
                    getLyrics(myFavoriteSongs.get(currentPosition).getName());


                }
            }
        });
        ////////////////////////

        //========search Bar===============
        invalidateOptionsMenu();

        // The search bar views are found by id, not through the binding; imageSpeak and mSpeakBtn
        // both refer to R.id.btnSpeak.
        imageSearch = findViewById(R.id.ImageView_Search);
        imageClose = findViewById(R.id.ImageView_Close);
        imageSpeak = findViewById(R.id.btnSpeak);
        search = findViewById(R.id.editTextSearch);
        namebar = findViewById(R.id.textNameBar);

        imageClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing search hides the field and the mic and brings back the title. Clearing
                // the text fires afterTextChanged with an empty string, which matches every title
                // and so restores the full list.
                search.setVisibility(View.GONE);
                namebar.setVisibility(View.VISIBLE);
                imageClose.setVisibility(View.GONE);
                imageSearch.setVisibility(View.VISIBLE);
                imageSpeak.setVisibility(View.GONE);
                search.setText("");
            }
        });
        imageSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search.setVisibility(View.VISIBLE);
                namebar.setVisibility(View.GONE);
                imageClose.setVisibility(View.VISIBLE);
                imageSearch.setVisibility(View.GONE);
                imageSpeak.setVisibility(View.VISIBLE);
            }
        });

        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Filters again after every edit, including edits made by voice results and by the
                // close button.
                filter(s.toString());
            }
        });
        mSpeakBtn = findViewById(R.id.btnSpeak);
        mSpeakBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startVoiceInput();
            }
        });


    }

    //=====================Speeaker===========
    private void startVoiceInput() {
        // Free-form speech recognition in the device locale, using request code 100, which
        // onActivityResult checks. If no recognizer activity exists, the ActivityNotFoundException
        // is caught and nothing happens.
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, Locale.getDefault());
        intent.putExtra(RecognizerIntent.EXTRA_PROMPT, getString(R.string.SpeakeNow));
        try {
            startActivityForResult(intent, 100);
        } catch (ActivityNotFoundException a) {
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 100) {
            if (resultCode == RESULT_OK && data != null) {
                ArrayList<String> result = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                // The first entry is the recognizer's best match. Putting it in the search field
                // starts the TextWatcher, which filters the list.
                search.setText(result.get(0));
            }
        }
    }

    //==================

    public static void initialize_ironSource(Activity activity) {
        // Initializes IronSource with the app key from the string resource, for the interstitial
        // ad unit only.
        IronSource.init(activity, activity.getString(R.string.ironsource), IronSource.AD_UNIT.INTERSTITIAL);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.d(TAG, "onResume: start");
        // IronSource needs onResume and onPause forwarded from each activity lifecycle.
        IronSource.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        IronSource.onPause(this);
    }

    //=======Lyrics~||
    public void getLyrics(String songName) {
        // The asset name drops the first four characters of the song name; for example, "song12"
        // becomes "lyrics12.html". A name shorter than four characters makes substring throw
        // StringIndexOutOfBoundsException.
        String htFileName = "lyrics" + songName.substring(4) + ".html";
        TextView t =  findViewById(R.id.txt_lyrics);
        // From API 24 the two-argument fromHtml overload in compact mode is used; older
        // releases only have the one-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            t.setText(Html.fromHtml(DecodeHtml(htFileName), Html.FROM_HTML_MODE_COMPACT));
        } else {
            t.setText(Html.fromHtml(DecodeHtml(htFileName)));
        }
    }

    /**
     * Returns the whole asset as text, decoded with the platform default charset. Any IOException,
     * such as a missing lyrics file, returns the fallback message, which is then shown in the
     * lyrics view.
     */
    public String DecodeHtml(String htFileName) {

        InputStream is = null;

        try {
            is = getAssets().open(htFileName);
            // The buffer is sized from available(), the bytes left in the asset stream, and is
            // filled by one read call.
            int size = is.available();

            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();

            return new String(buffer);

        } catch (IOException e) {
            e.printStackTrace();

            return "كلمات هذه الأغنية غير متوفرة حاليا";

        } finally {
            // The finally block closes the stream if an exception came after open succeeded but
            // before the close inside try.
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Releases the player and gives up audio focus. The field still points at the released player,
     * so callers assign a new one through MediaPlayer.create before using it again.
     */
    private void releaseMediaPlayer() {
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mAudioManager.abandonAudioFocus(mOnAudioManagerFocusChangeListener);
        }
    }

    @Override
    public void onItemClick(Song song) {
        releaseMediaPlayer();

        // Maps the clicked song, which may come from a filtered list, back to its index in the
        // full list using equals. indexOf returns -1 if the song is absent.
        currentPosition = myFavoriteSongs.indexOf(song);
        Log.d(TAG, "onItemClick: " + myFavoriteSongs.get(currentPosition).getTitle());
        // Scrolls before playing so the clicked row moves into place while playMusic builds the
        // new player.
        scrollCurrentSongUp();
        playMusic();
        activityPlayerBinding.btnPause.setImageResource(R.drawable.ic_pause);
    }

    @Override
    public void addDeleteSong(Song song) {
        // Deletes through the ViewModel; the next LiveData emission rebuilds the adapter and
        // myFavoriteSongs.
        favViewModel.deleteFav(song);
        StyleableToast.makeText(this, getResources().getString(R.string.song_deleted), Toast.LENGTH_SHORT, R.style.deleteTaost).show();
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onBackPressed() {
        // Back always shows the exit dialog instead of finishing the activity.
        onExitApp();

    }

    /**
     * Creates a player for the current song if none exists, then applies isMute as volume 0 or 1.
     * playMusic, forward and backforward call it last, so each new player keeps the mute state.
     * With no favourites there is no song to create a player for, and it does nothing.
     */
    public void checkMute() {
        if (myFavoriteSongs.size() == 0) return;
        if (mMediaPlayer == null) {
            mMediaPlayer = MediaPlayer.create(this, myFavoriteSongs.get(currentPosition).getAudioResourceId());
        }
        if (isMute) {
            mMediaPlayer.setVolume(0, 0);
        } else {
            mMediaPlayer.setVolume(1f, 1f);
        }
    }

    public void muteUnmute(View view) {
        // Only acts while audio is playing; when paused or stopped, or before any song has played,
        // a tap changes neither the volume nor isMute.
        if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
            if (isMute) {
                mMediaPlayer.setVolume(1.0f, 1.0f);
                activityPlayerBinding.btnMute.setImageResource(R.drawable.ic_mute);
                activityPlayerBinding.btnMute.setImageResource(R.drawable.ic_unmute);
                isMute = false;
            } else {
                mMediaPlayer.setVolume(0, 0);
                activityPlayerBinding.btnMute.setImageResource(R.drawable.ic_mute);
                isMute = true;
            }
        }
    }

    public void pause(View view) {
        // pauseSong toggles between paused and playing, then an interstitial is loaded; its
        // callbacks also leave the player paused. With no favourites a tap does nothing, as in play.
        if (myFavoriteSongs.size() > 0) {
            pauseSong();
            loadInterstitialAd();
        }
    }

    private void pauseSong() {
        // When playing, this pauses and swaps the buttons so play is visible. Otherwise it resumes
        // the same player from where it stopped.
        if (mMediaPlayer.isPlaying()) {
            Log.i(TAG, "aa gya: if pause");
            mMediaPlayer.pause();

            activityPlayerBinding.btnPause.setImageResource(R.drawable.ic_play);
            activityPlayerBinding.equalizer.setImageResource(R.drawable.eq_pause);
            activityPlayerBinding.btnPlay.setVisibility(View.VISIBLE);
            activityPlayerBinding.btnPause.setVisibility(View.GONE);

        } else {
            Log.i(TAG, "aa gya: else  pause");
            mMediaPlayer.start();
            activityPlayerBinding.btnPause.setImageResource(R.drawable.ic_pause);
            activityPlayerBinding.equalizer.setImageResource(R.drawable.eq_on);
        }
    }

    public void stop(View view) {
        if (myFavoriteSongs.size() > 0) {
            stopMusic();
        }
    }

    /**
     * Uses pause plus seekTo(0) rather than stop, so the player stays usable and a later start
     * resumes from the beginning without preparing again.
     */
    private void stopMusic() {
        activityPlayerBinding.btnPlay.setVisibility(View.VISIBLE);
        activityPlayerBinding.btnPlay.setImageResource(R.drawable.ic_play);
        activityPlayerBinding.btnPause.setVisibility(View.GONE);
        mMediaPlayer.pause();
        mMediaPlayer.seekTo(0);
        activityPlayerBinding.equalizer.setImageResource(R.drawable.eq_off);
        activityPlayerBinding.singerImg.setImageResource(R.drawable.singer_stop);
        activityPlayerBinding.seekbar.setProgress(0);
        loadInterstitialAd();
    }


    /**
     * If not playing, playMusic builds a fresh player from the start. If playing, stop puts the
     * player in the stopped state; the next tap then finds it not playing and again goes through
     * playMusic, which replaces it.
     */
    public void play(View view) {
        if (myFavoriteSongs.size() > 0) {
            if (!mMediaPlayer.isPlaying()) {
                playMusic();
                Log.i(TAG, "aa gya: if play :");
                activityPlayerBinding.btnPlay.setVisibility(View.GONE);
                activityPlayerBinding.btnPause.setVisibility(View.VISIBLE);
                activityPlayerBinding.btnPause.setImageResource(R.drawable.ic_pause);
                activityPlayerBinding.equalizer.setImageResource(R.drawable.eq_on);
            } else {
                Log.i(TAG, "aa gya: else play :");
                mMediaPlayer.stop();
                activityPlayerBinding.btnPause.setImageResource(R.drawable.ic_play);
                activityPlayerBinding.equalizer.setImageResource(R.drawable.eq_off);
                activityPlayerBinding.btnPlay.setVisibility(View.VISIBLE);
                activityPlayerBinding.btnPause.setVisibility(View.GONE);
            }
        }
    }

    private void playMusic() {
        releaseMediaPlayer();
        // Requests focus on the music stream for as long as the songs play. If the request is not
        // granted, nothing below runs, and the player released above is left released.
        int result = mAudioManager.requestAudioFocus(
                mOnAudioManagerFocusChangeListener,
                AudioManager.STREAM_MUSIC,
                AudioManager.AUDIOFOCUS_GAIN);

        if (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
            // The new player plays the song at currentPosition, and the adapter is told which song
            // to mark as playing.
            mMediaPlayer = MediaPlayer.create(this, myFavoriteSongs.get(currentPosition).getAudioResourceId());
            mMediaPlayer.start();
            adapter.setPlayedSong(myFavoriteSongs.get(currentPosition));
            Log.d(TAG, "playMusic()currentPosition: " + currentPosition + myFavoriteSongs.get(currentPosition).getTitle());
            activityPlayerBinding.equalizer.setImageResource(R.drawable.eq_on);
            activityPlayerBinding.singerImg.setImageResource(R.drawable.singer);
            activityPlayerBinding.btnPause.setImageResource(R.drawable.ic_pause);
            activityPlayerBinding.equalizer.setImageResource(R.drawable.eq_on);

            // update seek bar and timers every 10 ms; the loop of the previous song is removed first
            if (mHandler != null) mHandler.removeCallbacks(mRunnable);
            mHandler = new Handler();
            mRunnable = new Runnable() {
                @Override
                public void run() {
                    try {
                        if (mMediaPlayer != null) {
                            // Every tick reads duration and position in milliseconds, so the seek
                            // bar uses milliseconds for both its max and its progress.
                            int totalDuration = mMediaPlayer.getDuration();
                            activityPlayerBinding.seekbar.setMax(totalDuration);
                            // This local currentPosition is the playback position in milliseconds
                            // and shadows the field that holds the song index.
                            int currentPosition = mMediaPlayer.getCurrentPosition();
                            activityPlayerBinding.seekbar.setProgress(currentPosition);
                            activityPlayerBinding.runTimer.setText(getTimeString(currentPosition));
                            activityPlayerBinding.fullTimer.setText(getTimeString(totalDuration));
                            // The completion listener is reattached on every tick because the
                            // player object is replaced on each track change.
                            mMediaPlayer.setOnCompletionListener(mCompletionListener);


                            // The seek bar listener is also set again on each tick; only changes
                            // made by the user (fromUser) seek the player, so the loop's own
                            // setProgress calls do not.
                            activityPlayerBinding.seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                                @Override
                                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                                    if (mMediaPlayer != null && fromUser) {
                                        mMediaPlayer.seekTo(progress);
                                    }

                                }

                                @Override
                                public void onStartTrackingTouch(SeekBar seekBar) {

                                }

                                @Override
                                public void onStopTrackingTouch(SeekBar seekBar) {

                                }
                            });
                        }

                    } catch (Exception e) {
                        // Exceptions such as IllegalStateException from a released player are
                        // logged, and the loop keeps going.
                        e.printStackTrace();
                    }
                    // The runnable schedules itself again, so a single run starts a loop that
                    // repeats every 10 ms until the next playMusic or onDestroy removes it.
                    mHandler.postDelayed(this, 10);
                }
            };
            // Runs the first tick right away so the timers show before the first 10 ms delay ends.
            mRunnable.run();
            // startService only acts on its first call, thanks to serviceState; then checkMute
            // applies the saved mute state to the new player.
            startService();
            checkMute();
        }
    }


    public void forward(View view) {
        if (myFavoriteSongs.size() > 0) {
            // In shuffle, any index may be picked, including the current one, and playback goes
            // through playMusic. The early return skips the checkMute below, which playMusic has
            // already run.
            if (isShuffle) {
                currentPosition = getRandomInt();
                Log.d(TAG, "forwardcurrentPositionSh: " + currentPosition + myFavoriteSongs.get(currentPosition).getTitle());
                playMusic();
                getLyrics(myFavoriteSongs.get(currentPosition).getName());

                return;
            } else {
                // goNextSong starts the next player itself, with no new focus request and no new
                // progress loop; the running loop picks up the new mMediaPlayer because it reads
                // the field on every tick.
                goNextSong();
                getLyrics(myFavoriteSongs.get(currentPosition).getName());
                adapter.setPlayedSong(myFavoriteSongs.get(currentPosition));
                Log.d(TAG, "forward:currentPosition " + currentPosition + myFavoriteSongs.get(currentPosition).getTitle());
                activityPlayerBinding.btnPlay.setVisibility(View.GONE);
                activityPlayerBinding.btnPause.setVisibility(View.VISIBLE);
                activityPlayerBinding.btnPause.setImageResource(R.drawable.ic_pause);
            }
        }
        checkMute();
    }

    public void backforward(View view) {
        if (myFavoriteSongs.size() > 0) {
            // Shuffle works the same way as in forward: a random index, then playMusic, then the
            // lyrics for the new song.
            if (isShuffle) {
                currentPosition = getRandomInt();
                Log.d(TAG, "forwardcurrentPositionSh: " + currentPosition + myFavoriteSongs.get(currentPosition).getTitle());
                playMusic();
                getLyrics(myFavoriteSongs.get(currentPosition).getName());

                return;
            } else {
                // goPreSong starts the previous song; playMusic below then releases that player
                // and starts a new one for the same index, with focus and the progress loop.
                goPreSong();
                getLyrics(myFavoriteSongs.get(currentPosition).getName());
                adapter.setPlayedSong(myFavoriteSongs.get(currentPosition));
                Log.d(TAG, "backforward: currentPosition" + currentPosition + myFavoriteSongs.get(currentPosition).getTitle());
                activityPlayerBinding.btnPlay.setVisibility(View.GONE);
                activityPlayerBinding.btnPause.setVisibility(View.VISIBLE);
                activityPlayerBinding.btnPause.setImageResource(R.drawable.ic_pause);
                playMusic();
            }

        }
        checkMute();
    }

    private final MediaPlayer.OnCompletionListener mCompletionListener = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mp) {
            // Order of rules: repeat-one replays the same index, then shuffle picks a random one,
            // otherwise playback moves to the next song and wraps. With five songs, index 4 goes
            // to 0 and index 2 goes to 3.
            if (isRepeatOne) {
                playMusic();
            } else if (isShuffle) {
                currentPosition = getRandomInt();
                scrollCurrentSongUp();
                playMusic();
                getLyrics(myFavoriteSongs.get(currentPosition).getName());
            } else {
                if (currentPosition == myFavoriteSongs.size() - 1) {
                    currentPosition = 0;
                    playMusic();
                    getLyrics(myFavoriteSongs.get(currentPosition).getName());
                    scrollCurrentSongUp();
                } else {
                    currentPosition++;
                    scrollCurrentSongUp();
                    playMusic();
                    getLyrics(myFavoriteSongs.get(currentPosition).getName());
                }
            }
        }
    };

    public void randomPlay(View view) {
        // Each tap moves the mode one step: repeat-one, then shuffle, then normal order, then back
        // to repeat-one; the icon and the toast show the new mode.
        switch (int_click) {

            case 0:
                activityPlayerBinding.btnRandom.setImageResource(R.drawable.ic_repeat_one);
                isRepeatOne = true;
                isShuffle = false;
                int_click++;
                Toast.makeText(this, R.string.auto, Toast.LENGTH_SHORT).show();
                break;
            case 1:
                activityPlayerBinding.btnRandom.setImageResource(R.drawable.ic_random);
                isShuffle = true;
                isRepeatOne = false;
                int_click++;
                Toast.makeText(this, R.string.random, Toast.LENGTH_SHORT).show();
                break;
            default:
                activityPlayerBinding.btnRandom.setImageResource(R.drawable.ic_repeat_all);
                isRepeatOne = false;
                isShuffle = false;
                int_click = 0;
                Toast.makeText(this, R.string.normal, Toast.LENGTH_SHORT).show();
        }
    }

    private void onExitApp() {
        // The exit dialog uses a transparent window background so the layout's own styled shape
        // shows, and a touch outside the dialog cancels it.
        Dialog dialog_exitApp = new Dialog(FavoriteActivity.this);
        dialog_exitApp.setContentView(R.layout.exit_dialog);          //bringing up our styleable dialog
        dialog_exitApp.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        //this allows to click outside it to get out of it
        dialog_exitApp.setCanceledOnTouchOutside(true);
        LinearLayout btn_rate = dialog_exitApp.findViewById(R.id.btn_rate);
        LinearLayout pub_btn = dialog_exitApp.findViewById(R.id.pub_btn);

        LinearLayout btn_minimise = dialog_exitApp.findViewById(R.id.btn_minimise);
        LinearLayout btn_exit = dialog_exitApp.findViewById(R.id.btn_exit);
        LinearLayout btn_home = dialog_exitApp.findViewById(R.id.btn_home);
        TextView textExit = dialog_exitApp.findViewById(R.id.txt_exit);
        // The promotion button is hidden when the package named in dqPackage is installed;
        // otherwise its tap opens the pub_link URL.
        if (isAppInstalled(getApplicationContext(), dqPackage)) {
            pub_btn.setVisibility(View.GONE);
        }
        pub_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getResources().getString(R.string.pub_link))));
            }
        });
        // While the foreground service runs, the dialog offers minimise and labels the button
        // Exit; otherwise minimise is hidden and the button reads yes.
        if (serviceState) {
            textExit.setText(R.string.Exit);
            btn_minimise.setVisibility(View.VISIBLE);
        } else {
            btn_minimise.setVisibility(View.GONE);
            textExit.setText(R.string.yes);

        }
        dialog_exitApp.show();
        btn_rate.setOnClickListener(view -> {
            openFacebookApp();
            dialog_exitApp.dismiss();
        });
        btn_home.setOnClickListener(view -> {
            // Home stops playback and the service, then opens menuActivity with a fade and
            // finishes this activity.
            Intent m = new Intent(this, menuActivity.class);
            StopAndClose(view);
            dialog_exitApp.dismiss();
            startActivity(m);
            overridePendingTransition(R.anim.fadein, R.anim.fadeout);
            finish();

        });
        btn_minimise.setOnClickListener(view -> {
            minimizeApp(view);
            dialog_exitApp.dismiss();

        });
        // Exit stops playback and the service, finishAffinity closes the task's activities, and
        // System.exit ends the process.
        btn_exit.setOnClickListener(view -> {
            StopAndClose(view);
            dialog_exitApp.dismiss();
            finishAffinity();
            System.exit(0);
        });

    }

    public void openFacebookApp() {
        // Tries the app deep link first; if no activity handles it, the ActivityNotFoundException
        // leads to the web page URL instead.
        Intent facebook = new Intent(Intent.ACTION_VIEW, Uri.parse("fb://page/000000000000000"));
        try {
            startActivity(facebook);
        } catch (ActivityNotFoundException anfe) {
            facebook = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://www.facebook.com/ExamplePage"));
            startActivity(facebook);
        }
    }


    public void GetSESSION() {
        // Reads the stored "session" count, defaulting to 0, from the preferences file named by
        // preferanceRate; the editor is applied with no changes.
        SharedPreferences prefs = getApplicationContext().getSharedPreferences(preferanceRate, MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        session = prefs.getInt("session", 0);
        editor.apply();
    }

    public void StopAndClose(View view) {
        // Same reset as stopMusic (pause, rewind, idle images) but with no ad, and it also stops
        // the foreground service.
        activityPlayerBinding.btnPlay.setVisibility(View.VISIBLE);
        activityPlayerBinding.btnPause.setVisibility(View.GONE);
        mMediaPlayer.pause();
        mMediaPlayer.seekTo(0);
        activityPlayerBinding.seekbar.setProgress(0);
        activityPlayerBinding.equalizer.setImageResource(R.drawable.eq_off);
        activityPlayerBinding.singerImg.setImageResource(R.drawable.singer_stop);
        stopService();
    }

    public void stopService() {
        // Only stops the service if this activity started it, and clears the flag so a later
        // playMusic can start it again.
        if (serviceState) {
            serviceState = false;
            stopService(new Intent(this, ExampleService.class));
        }
    }


    public void minimizeApp(View view) {
        // Brings up the home screen in a new task; this activity and the service keep running in
        // the background.
        Intent startMain = new Intent(Intent.ACTION_MAIN);
        startMain.addCategory(Intent.CATEGORY_HOME);
        startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(startMain);
    }

    public String getTimeString(long millis) {
        StringBuffer buf = new StringBuffer();

        // Hours are removed before minutes and seconds are worked out. For example, 3,725,000 ms
        // gives 125,000 ms after removing the hour, so 2 minutes and 5 seconds, shown as "02:05".
        int minutes = (int) ((millis % (1000 * 60 * 60)) / (1000 * 60));
        int seconds = (int) (((millis % (1000 * 60 * 60)) % (1000 * 60)) / 1000);
        buf
                .append(String.format("%02d", minutes))
                .append(":")
                .append(String.format("%02d", seconds));

        return buf.toString();
    }

    public void startService() {
        // Only the first call starts ExampleService as a foreground service and reposts the
        // progress runnable; later calls do nothing while serviceState is true.
        if (!serviceState) {
            serviceState = true;
            mHandler.postDelayed(mRunnable, 10);
            Intent serviceIntent = new Intent(this, ExampleService.class);
            ContextCompat.startForegroundService(this, serviceIntent);

        }
    }

    /**
     * Does nothing when no player exists. Otherwise it advances and wraps: with three songs, index
     * 2 goes to 0. It then releases the old player, builds and starts the new one directly and
     * scrolls to it.
     */
    private void goNextSong() {
        if (mMediaPlayer != null) {
            activityPlayerBinding.btnPlay.setImageResource(R.drawable.ic_pause);
            if (currentPosition < myFavoriteSongs.size() - 1) {
                currentPosition++;
            } else {
                currentPosition = 0;
            }
            if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
                mMediaPlayer.stop();
            }
            releaseMediaPlayer();

            mMediaPlayer = MediaPlayer.create(getApplicationContext(), myFavoriteSongs.get(currentPosition).getAudioResourceId());
            mMediaPlayer.start();
            scrollCurrentSongUp();
        }
    }

    private void goPreSong() {
        if (mMediaPlayer != null) {
            activityPlayerBinding.btnPlay.setImageResource(R.drawable.ic_pause);
        }
        // Moving back stops at 0 instead of wrapping, so at the first song the same song is
        // rebuilt and played from the start.
        if (currentPosition > 0) {
            currentPosition--;
        }
        if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
            mMediaPlayer.stop();
        }
        releaseMediaPlayer();
        // This create replaces the player released above, and the song at the new index starts at
        // once.
        mMediaPlayer = MediaPlayer.create(getApplicationContext(), myFavoriteSongs.get(currentPosition).getAudioResourceId());
        mMediaPlayer.start();
        scrollCurrentSongUp();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The service is stopped first, then the progress loop is removed and the player is
        // stopped, released and set to null so nothing later uses the released instance.
        stopService();
        if (mHandler != null) mHandler.removeCallbacks(mRunnable);
        if (mMediaPlayer != null) {
            if (mMediaPlayer.isPlaying()) mMediaPlayer.stop();
            releaseMediaPlayer();
            mMediaPlayer = null;
        }
        // Unmutes the system music stream when the activity is destroyed.
        mAudioManager.setStreamMute(AudioManager.STREAM_MUSIC, false);
    }

    private int getRandomInt() {
        // Picks uniformly from 0 to size - 1; with an empty list nextInt(0) throws
        // IllegalArgumentException.
        return new Random().nextInt(myFavoriteSongs.size());
    }

    private void scrollCurrentSongUp() {
        RecyclerView.SmoothScroller smoothScroller = new LinearSmoothScroller(this) {
            @Override
            protected int getVerticalSnapPreference() {
                // SNAP_TO_END scrolls until the target row lines up with the bottom edge of the
                // list.
                return LinearSmoothScroller.SNAP_TO_END;
            }
        };
        // currentPosition, an index into the full favourites list, is used here as the
        // RecyclerView position.
        smoothScroller.setTargetPosition(currentPosition);
        activityPlayerBinding.rvSong.getLayoutManager().startSmoothScroll(smoothScroller);

    }

    private void filter(String text) {
        //Creating a new Array list to filter our data
        ArrayList<Song> filteredSongList = new ArrayList<>();
        // Case-insensitive substring match on titles, always over the full list, so an empty query
        // brings every song back; lowercasing uses the default locale.
        for (Song item : myFavoriteSongs) {
            if (item.getTitle().toLowerCase().contains(text.toLowerCase())) { // compare case-insensitively
                filteredSongList.add(item);
            }
        }
        adapter.filterList(filteredSongList);
    }
    //=====================Interstitial ads loader====================

    private void loadInterstitialAd(){
        // Asks for a load, then registers the listener; the ready callback shows the ad right
        // away. IronSource keeps one interstitial listener, so each call replaces the previous
        // one.
        Log.d(TAG, "load LoadInterstitialAds: wasn't ready yet");
        IronSource.loadInterstitial();
        IronSource.setInterstitialListener(new InterstitialListener() {
            @Override
            public void onInterstitialAdReady() {
                Log.i(TAG, "The ad LoadInterstitialAds:onInterstitialAdReady");
                IronSource.showInterstitial();
            }
            @Override
            public void onInterstitialAdLoadFailed(IronSourceError error) {
                Log.i(TAG, "The ad LoadInterstitialAds:onInterstitialAdLoadFailed");
            }
            @Override
            public void onInterstitialAdOpened() {
                Log.i(TAG, "The ad LoadInterstitialAds:onInterstitialAdOpened");
            }
            @Override
            public void onInterstitialAdClosed() {
                // When the ad closes, a player for the current song is always created and left
                // paused, with the play icon and paused equalizer showing.
                if(mMediaPlayer == null){
                     Log.i(TAG, "aa gya dismissed null player");
                             mMediaPlayer = MediaPlayer.create(FavoriteActivity.this, myFavoriteSongs.get(currentPosition).getAudioResourceId());
                             mMediaPlayer.pause();
                             activityPlayerBinding.btnPause.setImageResource(R.drawable.ic_play);
                             activityPlayerBinding.equalizer.setImageResource(R.drawable.eq_pause);
                 }
                else {
                    try {

                        // The old player is released, and a new one is created and started, then
                        // paused if it is playing, so it ends up paused at the start of the current
                        // song.
                        mMediaPlayer.release();
                        mMediaPlayer = MediaPlayer.create(FavoriteActivity.this, myFavoriteSongs.get(currentPosition).getAudioResourceId());
                        mMediaPlayer.start();
                            Log.i(TAG, "aa gya dismissed not null player");
                              if(mMediaPlayer.isPlaying()){
                                   mMediaPlayer.pause();
                                 }
                                activityPlayerBinding.btnPause.setImageResource(R.drawable.ic_play);
                                activityPlayerBinding.equalizer.setImageResource(R.drawable.eq_pause);
                           } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

            }
            @Override
            public void onInterstitialAdShowFailed(IronSourceError error) {
                Log.i(TAG, "The ad LoadInterstitialAds:onInterstitialAdShowFailed");
            }
            @Override
            public void onInterstitialAdClicked() {
                Log.i(TAG, "The ad LoadInterstitialAds:onInterstitialAdClicked");
            }
            @Override
            public void onInterstitialAdShowSucceeded() {
         // While the ad is showing, a player that is not playing is released and replaced with a
         // fresh one for the current song; either way it is paused so no audio plays over the ad.
         Log.i(TAG, "aa gya ad showing: "+mMediaPlayer.isPlaying());

                if(!mMediaPlayer.isPlaying()){
                    mMediaPlayer.release();
                    mMediaPlayer = MediaPlayer.create(FavoriteActivity.this, myFavoriteSongs.get(currentPosition).getAudioResourceId());
                }
                    mMediaPlayer.pause();
                    activityPlayerBinding.btnPause.setImageResource(R.drawable.ic_play);
                    activityPlayerBinding.equalizer.setImageResource(R.drawable.eq_pause);
                 Log.i(TAG, "The ad LoadInterstitialAds:onInterstitialAdShowSucceeded");
            }
        });
    }
}
