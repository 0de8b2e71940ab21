/*
 * View binding for res/layout/activity_player.xml, written by hand because no Gradle build
 * generates it here: one field per bound view, found by id in the inflated layout.
 */
package com.fensaren.emy.databinding;

import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fensaren.emy.R;

/**
 * Each field holds the view with that id in activity_player, looked up once at construction. A
 * field is null if the layout has no view with that id, since findViewById returns null then.
 */
public final class ActivityPlayerBinding {

    /**
     * The inflated layout's root, which must be a LinearLayout or the cast in inflate fails.
     */
    @NonNull
    private final LinearLayout rootView;
    public final RecyclerView rvSong;
    public final ImageButton btnPlay;
    public final ImageButton btnPause;
    public final ImageButton btnMute;
    public final ImageButton btnRandom;
    public final ImageView singerImg;
    public final ImageView equalizer;
    public final Button LyricsList;
    public final LinearLayout content;
    /**
     * The activity swaps the visibility of content and lyrics when LyricsList is tapped, as the
     * player tests check.
     */
    public final ScrollView lyrics;
    public final SeekBar seekbar;
    public final TextView runTimer;
    public final TextView fullTimer;

    /**
     * Private, so instances come only from inflate. Every lookup searches the whole tree below
     * rootView.
     */
    private ActivityPlayerBinding(@NonNull LinearLayout rootView) {
        this.rootView = rootView;
        rvSong = rootView.findViewById(R.id.rvSong);
        btnPlay = rootView.findViewById(R.id.btnPlay);
        btnPause = rootView.findViewById(R.id.btnPause);
        btnMute = rootView.findViewById(R.id.btnMute);
        btnRandom = rootView.findViewById(R.id.btnRandom);
        singerImg = rootView.findViewById(R.id.singerImg);
        equalizer = rootView.findViewById(R.id.equalizer);
        LyricsList = rootView.findViewById(R.id.LyricsList);
        content = rootView.findViewById(R.id.content);
        lyrics = rootView.findViewById(R.id.lyrics);
        seekbar = rootView.findViewById(R.id.seekbar);
        runTimer = rootView.findViewById(R.id.runTimer);
        fullTimer = rootView.findViewById(R.id.fullTimer);
    }

    @NonNull
    public static ActivityPlayerBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent and attachToRoot false, the layout's own root comes back detached, so
        // the binding's root can be set as an activity's content view.
        return new ActivityPlayerBinding((LinearLayout) inflater.inflate(R.layout.activity_player, null, false));
    }

    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }
}
