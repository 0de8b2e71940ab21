/*
 * Drives the favourites player screen under Robolectric. StartApp.launch takes song names to store
 * as favourites and opens the activity, and the main looper is advanced by hand so that timed
 * tasks, the progress tick and song completions run only when a test chooses. Private fields of
 * the activity and of FavDatabase are reached by reflection, to inspect the player and to reset
 * the shared database singleton after each test. The assertions expect the played row's title in
 * rows() to end in an asterisk. Most tests open, act through clicks or listeners, advance time,
 * then check player state, images and rows.
 */
package com.fensaren.emy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.speech.RecognizerIntent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.fensaren.emy.mywork.FavDatabase;
import com.fensaren.emy.mywork.SongAdapter;
import com.ironsource.mediationsdk.IronSourceBannerLayout;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class FavoriteActivityTest {

    /**
     * Set by open, or by StartApp.launch directly in tests that must look at the screen before the
     * 350 ms wait.
     */
    private FavoriteActivity activity;

    /** Opens the screen with the given favourites and lets the 350 ms tasks run. */
    private void open(String... favorites) throws Exception {
        activity = StartApp.launch(favorites);
        // Tests that check the state before autoplay call StartApp.launch themselves and skip this
        // advance.
        advance(350);
    }

    private void open() throws Exception {
        // These three favourites show as Song 1 to Song 3 in rows(), which the assertions rely on.
        open("song1", "song2", "song3");
    }

    private static void advance(long millis) {
        // Runs main-looper tasks due within the given time and moves the clock forward. Posted
        // runnables such as the tick and song completion fire only through here or idleMainLooper.
        ShadowLooper.idleMainLooper(millis, TimeUnit.MILLISECONDS);
    }

    /** Waits for the store's next emission to rebuild the list. */
    private void awaitEmission(SongAdapter before) throws Exception {
        // A rebuilt list shows up as a new adapter instance, so this waits until activity.adapter
        // is no longer the one captured before the write.
        StartApp.waitFor(() -> activity.adapter != before);
    }

    @After
    public void closeStore() throws Exception {
        // FavDatabase keeps one static instance. Closing it and setting the field to null makes
        // the next test open a fresh database instead of reusing the previous test's instance.
        Field instance = FavDatabase.class.getDeclaredField("instance");
        instance.setAccessible(true);
        FavDatabase database = (FavDatabase) instance.get(null);
        // Null when nothing in the test opened the store.
        if (database != null) {
            database.close();
        }
        instance.set(null, null);
    }

    private MediaPlayer player() throws Exception {
        // Read fresh on each call, because the activity replaces its MediaPlayer object, as
        // several tests show by comparing instances.
        Field field = FavoriteActivity.class.getDeclaredField("mMediaPlayer");
        field.setAccessible(true);
        return (MediaPlayer) field.get(activity);
    }

    /** The runnable that refreshes the seek bar and timers every 10 ms. */
    private Runnable tick() throws Exception {
        Field field = FavoriteActivity.class.getDeclaredField("mRunnable");
        field.setAccessible(true);
        return (Runnable) field.get(activity);
    }

    private ShadowMediaPlayer.State state() throws Exception {
        // Robolectric's shadow tracks the player's lifecycle state, such as STARTED, PAUSED,
        // STOPPED, or END after release.
        return shadowOf(player()).getState();
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
    }

    private <T extends View> T view(int id) {
        return activity.findViewById(id);
    }

    private int image(int id) {
        // Compares by the resource id a drawable was created from, so the tests check which image
        // is set, not its pixels.
        return shadowOf(((ImageView) view(id)).getDrawable()).getCreatedFromResId();
    }

    private RecyclerView list() {
        return StartApp.list(activity);
    }

    private List<String> rows() {
        return StartApp.rows(activity);
    }

    private String lyrics() {
        return ((TextView) view(R.id.txt_lyrics)).getText().toString();
    }

    private Intent nextStartedService() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
    }

    /**
     * Asserts the state before autoplay, so it launches without the 350 ms advance. Play is
     * visible, the search field is hidden and the idle singer image is shown.
     */
    @Test
    public void opensWithTheFavouritesControlsSearchAndBanner() throws Exception {
        activity = StartApp.launch("song1", "song2", "song3");
        assertEquals(Arrays.asList("Song 1", "Song 2", "Song 3"), rows());
        assertEquals(View.VISIBLE, view(R.id.btnPlay).getVisibility());
        assertEquals(View.VISIBLE, view(R.id.ImageView_Search).getVisibility());
        assertEquals(View.GONE, view(R.id.editTextSearch).getVisibility());
        assertEquals(R.drawable.singer_stop, image(R.id.singerImg));
    }

    /**
     * The banner container's first child must be the IronSource layout, which Banner_Ads adds.
     */
    @Test
    public void bannerIsLoadedIntoItsContainer() throws Exception {
        open();
        assertTrue(((android.view.ViewGroup) view(R.id.banner_container)).getChildAt(0) instanceof IronSourceBannerLayout);
    }

    /**
     * song9 has no audio, so its favourite must be deleted; the check waits for the store to emit
     * the list without it.
     */
    @Test
    public void prunesFavouritesWhoseAudioIsGoneAndKeepsTheRest() throws Exception {
        activity = StartApp.launch("song1", "song9", "song2");
        SongAdapter before = activity.adapter;
        // The adapter is captured before advancing, because the pruning write and its re-emission
        // may land during the advance.
        advance(350);
        awaitEmission(before);
        assertEquals(Arrays.asList("Song 1", "Song 2"), rows());
    }

    /**
     * After open, the first row plays and is highlighted, the playing images show and the service
     * has been started. One more second gives runTimer 00:01, and fullTimer shows the track length
     * of TRACK_MILLIS as 00:03.
     */
    @Test
    public void autoplaysTheFirstFavouriteAndStartsTheService() throws Exception {
        open();
        assertEquals(ShadowMediaPlayer.State.STARTED, state());
        assertEquals(0, activity.currentPosition);
        assertEquals(Arrays.asList("Song 1*", "Song 2", "Song 3"), rows());
        assertEquals(R.drawable.singer, image(R.id.singerImg));
        assertEquals(R.drawable.eq_on, image(R.id.equalizer));
        assertEquals(ExampleService.class.getName(), nextStartedService().getComponent().getClassName());
        advance(1000);
        // A max equal to TRACK_MILLIS shows that the seek bar's range is the track length in
        // milliseconds.
        assertEquals(StartApp.TRACK_MILLIS, ((SeekBar) view(R.id.seekbar)).getMax());
        assertEquals("00:01", ((TextView) view(R.id.runTimer)).getText().toString());
        assertEquals("00:03", ((TextView) view(R.id.fullTimer)).getText().toString());
    }

    /**
     * An empty name array opens with no favourites. Every control is clicked once, and no player
     * may ever be created.
     */
    @Test
    public void withNoFavouritesNothingPlaysAndTheControlsDoNothing() throws Exception {
        open(new String[0]);
        for (int control : new int[]{R.id.btnPlay, R.id.btnPause, R.id.btnStop, R.id.btnNext, R.id.btnPrevious, R.id.btnMute, R.id.LyricsList}) {
            click(control);
        }
        advance(10);
        assertEquals(null, player());
        assertEquals(R.drawable.singer_stop, image(R.id.singerImg));
    }

    @Test
    public void tappingARowPlaysItsSongAlsoWhileFiltered() throws Exception {
        open();
        // The handler and tick are captured before the tap, so the check can show that the
        // progress tick is no longer queued right after switching songs.
        Handler loop = activity.mHandler;
        Runnable tick = tick();
        list().getChildAt(1).performClick();
        assertFalse(loop.hasCallbacks(tick));
        assertEquals(1, activity.currentPosition);
        assertEquals(Arrays.asList("Song 1", "Song 2*", "Song 3"), rows());
        ((EditText) view(R.id.editTextSearch)).setText("3");
        assertEquals(Arrays.asList("Song 3"), rows());
        // Filtering leaves Song 3 at row 0, yet currentPosition becomes 2, so positions refer to
        // the full favourites list, not the filtered one.
        list().getChildAt(0).performClick();
        assertEquals(2, activity.currentPosition);
        assertEquals(ShadowMediaPlayer.State.STARTED, state());
    }

    @Test
    public void swipingLeftDeletesTheSwipedSongAndUndoPutsItBack() throws Exception {
        open();
        ((EditText) view(R.id.editTextSearch)).setText("song 2");
        RecyclerView list = list();
        // The ItemTouchHelper is the list's first item decoration. Its callback is private, so
        // reflection fetches it to call onChildDraw and onSwiped directly.
        ItemTouchHelper helper = (ItemTouchHelper) list.getItemDecorationAt(0);
        Field field = ItemTouchHelper.class.getDeclaredField("mCallback");
        field.setAccessible(true);
        ItemTouchHelper.Callback callback = (ItemTouchHelper.Callback) field.get(helper);
        RecyclerView.ViewHolder row = list.getChildViewHolder(list.getChildAt(0));

        List<String> drawn = new ArrayList<>();
        // A Canvas that records only drawText calls, so the swipe background's text can be checked
        // without rendering.
        Canvas canvas = new Canvas() {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                drawn.add(text);
            }
        };
        // A dX of -200 is a leftward swipe in progress, and exactly one text, the swipe hint, must
        // be drawn.
        callback.onChildDraw(canvas, list, row, -200, 0, ItemTouchHelper.ACTION_STATE_SWIPE, true);
        assertEquals(Arrays.asList("اسحب للحذف"), drawn);

        SongAdapter before = activity.adapter;
        // The swiped holder is row 0 of the filtered list, so this must delete Song 2 from the
        // full list.
        callback.onSwiped(row, ItemTouchHelper.LEFT);
        awaitEmission(before);
        assertEquals(Arrays.asList("Song 1", "Song 3"), rows());
        before = activity.adapter;
        // Undo is the snackbar's action button, found by Material's id, and it must put the same
        // song back.
        view(com.google.android.material.R.id.snackbar_action).performClick();
        awaitEmission(before);
        assertEquals(Arrays.asList("Song 1", "Song 2", "Song 3"), rows());
    }

    @Test
    public void aRowsDeleteActionDeletesItAndShowsTheStyledToast() throws Exception {
        open();
        SongAdapter before = activity.adapter;
        // Row 2's delete icon removes Song 3 and shows a custom toast whose view is a TextView
        // with the silver background colour.
        list().getChildAt(2).findViewById(R.id.imgDelete).performClick();
        awaitEmission(before);
        assertEquals(Arrays.asList("Song 1", "Song 2"), rows());
        TextView toast = (TextView) ShadowToast.getLatestToast().getView();
        assertEquals(activity.getString(R.string.song_deleted), toast.getText().toString());
        assertEquals(ContextCompat.getColor(activity, R.color.colorSilver), ((ColorDrawable) toast.getBackground()).getColor());
    }

    /**
     * Play on a playing song stops it and hides pause. A second play restarts it and swaps the two
     * buttons back.
     */
    @Test
    public void playButtonStopsThePlayingSongAndStartsItAgain() throws Exception {
        open();
        click(R.id.btnPlay);
        assertEquals(ShadowMediaPlayer.State.STOPPED, state());
        assertEquals(View.GONE, view(R.id.btnPause).getVisibility());
        click(R.id.btnPlay);
        assertEquals(ShadowMediaPlayer.State.STARTED, state());
        assertEquals(View.GONE, view(R.id.btnPlay).getVisibility());
        assertEquals(View.VISIBLE, view(R.id.btnPause).getVisibility());
    }

    /**
     * Pause is expected to pause the player, and 10 ms later the paused player has reached END
     * while the activity holds a different player that is not playing. Resuming gives a playing
     * player, which after another 10 ms is likewise released and left not playing.
     */
    @Test
    public void pauseButtonPausesAndTheInterstitialLeavesThePlayerPaused() throws Exception {
        open();
        click(R.id.btnPause);
        assertEquals(ShadowMediaPlayer.State.PAUSED, state());
        MediaPlayer paused = player();
        advance(10);
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(paused).getState());
        assertFalse(player().isPlaying());
        assertEquals(R.drawable.ic_play, image(R.id.btnPause));
        assertEquals(R.drawable.eq_pause, image(R.id.equalizer));
        click(R.id.btnPause);
        MediaPlayer resumed = player();
        assertTrue(resumed.isPlaying());
        advance(10);
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(resumed).getState());
        assertFalse(player().isPlaying());
    }

    /**
     * After a second of play, stop must rewind the seek bar and the player to 0 and show the idle
     * images. 10 ms later the stopped player is released.
     */
    @Test
    public void stopButtonRewindsAndShowsIdleImages() throws Exception {
        open();
        advance(1000);
        click(R.id.btnStop);
        MediaPlayer stopped = player();
        assertEquals(0, ((SeekBar) view(R.id.seekbar)).getProgress());
        assertEquals(R.drawable.singer_stop, image(R.id.singerImg));
        assertEquals(R.drawable.eq_off, image(R.id.equalizer));
        assertEquals(0, shadowOf(stopped).getPendingSeek());
        assertFalse(stopped.isPlaying());
        advance(10);
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(stopped).getState());
        assertFalse(player().isPlaying());
    }

    /**
     * With three songs, next from index 2 wraps to 0, while previous at 0 stays at 0 and keeps
     * playing. The last part checks that next and previous each release a paused player.
     */
    @Test
    public void nextWrapsToTheFirstAndPreviousStopsAtTheFirst() throws Exception {
        open();
        click(R.id.btnNext);
        assertEquals(1, activity.currentPosition);
        assertTrue(lyrics().contains("الأغنية الثانية"));
        click(R.id.btnNext);
        click(R.id.btnNext);
        assertEquals(0, activity.currentPosition);
        assertTrue(player().isPlaying());
        click(R.id.btnPrevious);
        assertEquals(0, activity.currentPosition);
        assertTrue(player().isPlaying());
        click(R.id.btnNext);
        click(R.id.btnNext);
        click(R.id.btnPrevious);
        assertEquals(1, activity.currentPosition);
        assertEquals(Arrays.asList("Song 1", "Song 2*", "Song 3"), rows());
        click(R.id.btnPause);
        advance(10);
        MediaPlayer paused = player();
        click(R.id.btnNext);
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(paused).getState());
        click(R.id.btnPause);
        advance(10);
        paused = player();
        click(R.id.btnPrevious);
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(paused).getState());
    }

    /**
     * Two clicks of the mode button reach shuffle, via repeat one. Twenty alternating next and
     * previous clicks must each land on an index from 0 to 2 and play.
     */
    @Test
    public void shuffleNextAndPreviousPickSongsInRange() throws Exception {
        open();
        click(R.id.btnRandom);
        click(R.id.btnRandom);
        for (int i = 0; i < 20; i++) {
            click(i % 2 == 0 ? R.id.btnNext : R.id.btnPrevious);
            assertTrue(activity.currentPosition >= 0 && activity.currentPosition < 3);
            assertTrue(player().isPlaying());
        }
    }

    @Test
    public void modeButtonCyclesRepeatOneShuffleNormal() throws Exception {
        open();
        // Starting from normal mode, four clicks run repeat one, shuffle, normal and back to
        // repeat one, each with its icon and toast.
        int[] icons = {R.drawable.ic_repeat_one, R.drawable.ic_random, R.drawable.ic_repeat_all, R.drawable.ic_repeat_one};
        int[] toasts = {R.string.auto, R.string.random, R.string.normal, R.string.auto};
        for (int i = 0; i < icons.length; i++) {
            click(R.id.btnRandom);
            assertEquals(icons[i], image(R.id.btnRandom));
            assertEquals(activity.getString(toasts[i]), ShadowToast.getTextOfLatestToast());
        }
    }

    /**
     * Advancing one track length lets the completion fire, so 0 goes to 1. Two more lengths go to
     * 2 and then wrap to 0.
     */
    @Test
    public void aFinishedSongIsFollowedByTheNextAndTheLastByTheFirst() throws Exception {
        open();
        advance(StartApp.TRACK_MILLIS);
        assertEquals(1, activity.currentPosition);
        advance(StartApp.TRACK_MILLIS);
        advance(StartApp.TRACK_MILLIS);
        assertEquals(0, activity.currentPosition);
        assertTrue(player().isPlaying());
    }

    /**
     * In repeat one, a finished song replays at the same index but on a new MediaPlayer object. In
     * shuffle, each finish must create a new player at an index from 0 to 2.
     */
    @Test
    public void repeatOneReplaysAndShuffleStaysInRangeWhenASongEnds() throws Exception {
        open();
        click(R.id.btnRandom);
        MediaPlayer first = player();
        advance(StartApp.TRACK_MILLIS);
        assertEquals(0, activity.currentPosition);
        assertNotSame(first, player());
        assertTrue(player().isPlaying());
        click(R.id.btnRandom);
        for (int i = 0; i < 5; i++) {
            MediaPlayer playing = player();
            advance(StartApp.TRACK_MILLIS);
            assertNotSame(playing, player());
            assertTrue(activity.currentPosition >= 0 && activity.currentPosition < 3);
        }
    }

    /**
     * Mute sets the left volume to 0, and the next song's player starts muted too. Unmuting
     * restores 1.
     */
    @Test
    public void muteSilencesThePlayingSongAndTheNextOnes() throws Exception {
        open();
        click(R.id.btnMute);
        assertEquals(0f, shadowOf(player()).getLeftVolume(), 0f);
        assertEquals(R.drawable.ic_mute, image(R.id.btnMute));
        click(R.id.btnNext);
        assertEquals(0f, shadowOf(player()).getLeftVolume(), 0f);
        click(R.id.btnMute);
        assertEquals(1f, shadowOf(player()).getLeftVolume(), 0f);
        assertEquals(R.drawable.ic_unmute, image(R.id.btnMute));
    }

    /**
     * The listener is called with fromUser true, as a drag would call it. After the looper idles,
     * the player must be at 2000 ms.
     */
    @Test
    public void draggingTheSeekBarSeeks() throws Exception {
        open();
        advance(10);
        SeekBar seekBar = view(R.id.seekbar);
        shadowOf(seekBar).getOnSeekBarChangeListener().onProgressChanged(seekBar, 2000, true);
        ShadowLooper.idleMainLooper();
        assertEquals(2000, player().getCurrentPosition());
    }

    /**
     * The lyrics view replaces content, shows the first song's lyrics and relabels the button with
     * the songs-list text. A second click swaps back.
     */
    @Test
    public void lyricsButtonSwitchesToTheLyricsOfTheCurrentSongAndBack() throws Exception {
        open();
        click(R.id.LyricsList);
        assertEquals(View.GONE, view(R.id.content).getVisibility());
        assertEquals(View.VISIBLE, view(R.id.lyrics).getVisibility());
        assertTrue(lyrics().contains("الأغنية الأولى"));
        assertEquals(activity.getString(R.string.List_of_songs), ((TextView) view(R.id.LyricsList)).getText().toString());
        click(R.id.LyricsList);
        assertEquals(View.VISIBLE, view(R.id.content).getVisibility());
        assertEquals(View.GONE, view(R.id.lyrics).getVisibility());
    }

    /**
     * Two clicks of next reach the third song, which has no lyrics, so the fixed fallback text
     * must fill the whole lyrics view.
     */
    @Test
    public void aSongWithoutLyricsShowsTheFallback() throws Exception {
        open();
        click(R.id.btnNext);
        click(R.id.btnNext);
        assertEquals("كلمات هذه الأغنية غير متوفرة حاليا", lyrics());
    }

    /**
     * Matching ignores case, so SONG 2 finds Song 2. Close must clear and hide the field and bring
     * back all rows with the played highlight kept.
     */
    @Test
    public void searchFiltersByTitleIgnoringCaseAndCloseBringsAllBack() throws Exception {
        open();
        click(R.id.ImageView_Search);
        EditText field = view(R.id.editTextSearch);
        assertEquals(View.VISIBLE, field.getVisibility());
        field.setText("SONG 2");
        assertEquals(Arrays.asList("Song 2"), rows());
        click(R.id.ImageView_Close);
        assertEquals("", field.getText().toString());
        assertEquals(View.GONE, field.getVisibility());
        assertEquals(Arrays.asList("Song 1*", "Song 2", "Song 3"), rows());
    }

    /**
     * The first speech result fills the field and filters the list. A cancelled result with no
     * data must leave the field unchanged.
     */
    @Test
    public void voiceSearchFillsTheFieldWithTheBestMatch() throws Exception {
        open();
        click(R.id.ImageView_Search);
        click(R.id.btnSpeak);
        Intent asked = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, asked.getAction());
        Intent heard = new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, new ArrayList<>(Arrays.asList("song 3", "song 2")));
        shadowOf(activity).receiveResult(asked, Activity.RESULT_OK, heard);
        assertEquals("song 3", ((EditText) view(R.id.editTextSearch)).getText().toString());
        assertEquals(Arrays.asList("Song 3"), rows());
        shadowOf(activity).receiveResult(asked, Activity.RESULT_CANCELED, null);
        assertEquals("song 3", ((EditText) view(R.id.editTextSearch)).getText().toString());
    }

    /**
     * A transient loss pauses and a gain resumes; a loss that allows ducking drops the volume to
     * 0.25. After a full loss the player is released, and Play must then start a new player.
     */
    @Test
    public void audioFocusChangesPauseDuckResumeAndRelease() throws Exception {
        open();
        AudioManager.OnAudioFocusChangeListener focus = activity.mOnAudioManagerFocusChangeListener;
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT);
        assertEquals(ShadowMediaPlayer.State.PAUSED, state());
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
        assertEquals(ShadowMediaPlayer.State.STARTED, state());
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK);
        assertEquals(0.25f, shadowOf(player()).getLeftVolume(), 0f);
        MediaPlayer lost = player();
        // A device's player throws on any call once released.
        shadowOf(lost).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS);
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(lost).getState());
        click(R.id.btnPlay);
        assertEquals(ShadowMediaPlayer.State.STARTED, state());
    }

    private Dialog exitDialog() {
        // The back press is expected to show the exit dialog rather than close the screen.
        activity.onBackPressed();
        return ShadowDialog.getLatestDialog();
    }

    /**
     * The service start recorded by open is consumed first. While a song plays and the service
     * runs, the dialog shows minimise, the promoted-app button and the Exit label. Home stops
     * playback and the service, opens menuActivity and finishes the activity.
     */
    @Test
    public void homeInTheExitDialogStopsPlaybackAndOpensTheHomeScreen() throws Exception {
        open();
        nextStartedService();
        Dialog dialog = exitDialog();
        assertTrue(dialog.isShowing());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.btn_minimise).getVisibility());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.pub_btn).getVisibility());
        assertEquals(activity.getString(R.string.Exit), ((TextView) dialog.findViewById(R.id.txt_exit)).getText().toString());
        dialog.findViewById(R.id.btn_home).performClick();
        assertFalse(player().isPlaying());
        assertEquals(ExampleService.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService().getComponent().getClassName());
        assertEquals(menuActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    /**
     * With nothing playing, the service stopped and the package named by dq_package installed,
     * minimise and the promoted-app button are hidden and the label becomes yes.
     */
    @Test
    public void exitDialogWithoutTheServiceAndWithThePromotedAppInstalled() throws Exception {
        open();
        click(R.id.btnStop);
        activity.stopService();
        PackageInfo promoted = new PackageInfo();
        promoted.packageName = activity.getString(R.string.dq_package);
        shadowOf(activity.getPackageManager()).installPackage(promoted);
        Dialog dialog = exitDialog();
        assertEquals(View.GONE, dialog.findViewById(R.id.btn_minimise).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.pub_btn).getVisibility());
        assertEquals(activity.getString(R.string.yes), ((TextView) dialog.findViewById(R.id.txt_exit)).getText().toString());
    }

    /**
     * Without resolution checks, rate starts the intent with the app's own scheme. With checks on,
     * only the https page resolves, so that link fails and the page is opened instead. The
     * promoted-app button opens pub_link, and minimise sends a home-category intent.
     */
    @Test
    public void exitDialogLinksRateToTheAppElseTheWebPageAndMinimisesHome() throws Exception {
        open();
        exitDialog().findViewById(R.id.btn_rate).performClick();
        assertEquals("fb", shadowOf(activity).getNextStartedActivity().getData().getScheme());
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "com.example.browser";
        browser.activityInfo.name = "Browser";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/ExamplePage")), browser);
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        exitDialog().findViewById(R.id.btn_rate).performClick();
        assertEquals("https", shadowOf(activity).getNextStartedActivity().getData().getScheme());
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);
        exitDialog().findViewById(R.id.pub_btn).performClick();
        assertEquals(Uri.parse(activity.getString(R.string.pub_link)), shadowOf(activity).getNextStartedActivity().getData());
        exitDialog().findViewById(R.id.btn_minimise).performClick();
        assertTrue(shadowOf(activity).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
    }

    /**
     * onDestroy must release the player, remove the pending tick, stop the service and unmute the
     * music stream muted just before.
     */
    @Test
    public void leavingTheScreenStopsTheServiceReleasesThePlayerAndUnmutes() throws Exception {
        open();
        MediaPlayer playing = player();
        Runnable tick = tick();
        AudioManager audio = (AudioManager) activity.getSystemService(Activity.AUDIO_SERVICE);
        audio.setStreamMute(AudioManager.STREAM_MUSIC, true);
        activity.onDestroy();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(playing).getState());
        assertFalse(activity.mHandler.hasCallbacks(tick));
        assertEquals(ExampleService.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService().getComponent().getClassName());
        assertFalse(audio.isStreamMute(AudioManager.STREAM_MUSIC));
    }

    /**
     * getTimeString shows minutes and seconds within the hour: 3725000 ms is 1 h 2 min 5 s, shown
     * as 02:05. GetSESSION must read the stored session count, 4 here, from the preferences named
     * by preferanceRate.
     */
    @Test
    public void publicHelpers() throws Exception {
        open();
        assertEquals("02:05", activity.getTimeString(3725000));
        assertTrue(FavoriteActivity.isAppInstalled(activity, activity.getPackageName()));
        assertFalse(FavoriteActivity.isAppInstalled(activity, "com.example.absent"));
        activity.getSharedPreferences(activity.preferanceRate, Activity.MODE_PRIVATE).edit().putInt("session", 4).commit();
        activity.GetSESSION();
        assertEquals(4, activity.session);
    }
}
