/*
 * Binds Song rows for a RecyclerView from a list that it swaps wholesale. filterList replaces the
 * backing list and setPlayedSong the highlighted song, and both redraw every row. Highlighting
 * compares object identity, so the played song must be the same instance that sits in the list.
 * Each view holder keeps the title's original colours so a reused row can drop the highlight. A
 * listener must be set before rows are tapped, since taps call it directly.
 */
package com.fensaren.emy.mywork;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.fensaren.emy.R;
import com.fensaren.emy.mywork.model.Song;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows a list of songs by title. A tap on a row reports its song through onItemClick; in the
 * favourites list (listType 1) each row also offers a delete action, reported through
 * addDeleteSong. The row of the song set by setPlayedSong is drawn in the primary colour.
 */
public class SongAdapter extends RecyclerView.Adapter<SongAdapter.SongViewHolder> {

    /**
     * The listType value that shows the delete action; any other value hides it.
     */
    private static final int FAVORITES_LIST = 1;

    private final Context context;
    /**
     * Not final, because filterList replaces it. The adapter keeps the caller's list object itself
     * rather than a copy.
     */
    private List<Song> songs;
    private final int listType;
    private OnItemClickListener itemClickListener;
    private Song playedSong;

    public SongAdapter(Context context, List<Song> songs, int listType) {
        this.context = context;
        this.songs = songs;
        this.listType = listType;
    }

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * The position refers to the list currently shown, so after filtering it indexes the filtered
     * list.
     */
    public Song getSongAt(int position) {
        return songs.get(position);
    }

    public void setPlayedSong(Song song) {
        playedSong = song;
        notifyDataSetChanged();
    }

    public void filterList(ArrayList<Song> filteredSongs) {
        songs = filteredSongs;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public SongViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new SongViewHolder(LayoutInflater.from(context).inflate(R.layout.song_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull SongViewHolder holder, int position) {
        Song song = songs.get(position);
        holder.title.setText(song.getTitle());
        // Identity, not equality: a Song with the same fields but a different object stays
        // unhighlighted.
        boolean played = song == playedSong;
        holder.itemView.setBackgroundColor(played ? ContextCompat.getColor(context, R.color.colorPrimary) : Color.TRANSPARENT);
        // Rows are recycled, so the non-highlighted branch restores the colours captured when the
        // holder was created rather than leaving white text behind.
        holder.title.setTextColor(played ? ColorStateList.valueOf(ContextCompat.getColor(context, R.color.white)) : holder.titleColors);
        holder.delete.setVisibility(listType == FAVORITES_LIST ? View.VISIBLE : View.GONE);
        holder.itemView.setOnClickListener(v -> itemClickListener.onItemClick(song));
        holder.delete.setOnClickListener(v -> itemClickListener.addDeleteSong(song));
    }

    @Override
    public int getItemCount() {
        return songs.size();
    }

    static class SongViewHolder extends RecyclerView.ViewHolder {

        final TextView title;
        final ImageView delete;
        final ColorStateList titleColors;

        SongViewHolder(@NonNull View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.txtTitle);
            delete = itemView.findViewById(R.id.imgDelete);
            titleColors = title.getTextColors();
        }
    }
}
