/*
 * Binds each picked track to one row showing its title and its length. The adapter reads the list
 * it was given on every bind and count, so changes to that list, such as a reorder, show up only
 * after the adapter is notified.
 */
package app.editor.core.music.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.common.util.share.ShareUtils;
import app.editor.core.music.model.AudioTrack;
import b.v.MediaTimeUtils;

import com.lorlario.videoliveeditor.R;

import java.util.ArrayList;

/**
 * The tracks picked for a join or a mix, in order; each row has a handle to drag it elsewhere.
 */
public class SongAdapter extends RecyclerView.Adapter<SongAdapter.SongHolder> {
    public final Activity activity;
    /**
     * Held by reference, not copied, so the adapter shares this list with whoever passed it in.
     */
    public ArrayList<AudioTrack> songs;

    public SongAdapter(Activity activity, ArrayList<AudioTrack> songs) {
        this.activity = activity;
        this.songs = songs;
    }

    @Override
    public SongHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SongHolder(ShareUtils.inflate(parent, R.layout.music_item_song, parent, false));
    }

    @Override
    public void onBindViewHolder(SongHolder holder, int position) {
        AudioTrack song = songs.get(position);
        holder.title.setText(song.title);
        // Integer division drops the remainder before formatting, so 185400 becomes 185.
        holder.duration.setText(MediaTimeUtils.formatTime(activity, song.duration / 1000));
    }

    @Override
    public int getItemCount() {
        return songs.size();
    }

    /**
     * Looks up the two text views once per row view, so binding only sets their text.
     */
    public static class SongHolder extends RecyclerView.ViewHolder {
        public final TextView title, duration;

        public SongHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.song_title);
            duration = itemView.findViewById(R.id.song_duration);
        }
    }
}
