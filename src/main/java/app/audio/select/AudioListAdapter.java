// The list adapter of the "My Video" audio tab (AudioFragment) and of the "My Music" tabs: one row per track.
package app.audio.select;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.common.util.share.ShareUtils;
import app.editor.core.music.model.AudioTrack;

import b.v.MediaTimeUtils;

import com.lorlario.videoliveeditor.R;

import java.util.ArrayList;

/**
 * Uses the raw RecyclerView.Adapter type, so onBindViewHolder casts each holder back to
 * AudioViewHolder.
 */
public class AudioListAdapter extends RecyclerView.Adapter {

    public Context context;
    public ArrayList<AudioTrack> tracks;

    /**
     * Keeps the caller's list itself, so binding and getItemCount follow later changes to it once
     * the adapter is notified.
     */
    public AudioListAdapter(Context context, ArrayList<AudioTrack> tracks) {
        this.context = context;
        this.tracks = tracks;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates without attaching to the parent, since RecyclerView adds the row itself.
        return new AudioViewHolder(ShareUtils.inflate(parent, R.layout.item_audio_list, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        AudioViewHolder itemHolder = (AudioViewHolder) holder;
        AudioTrack track = tracks.get(position);
        // Even rows are white and odd rows light grey, as in the video lists.
        itemHolder.cellLayout.setBackgroundColor(Color.parseColor(position % 2 == 0 ? "#ffffff" : "#f5f5f5"));
        itemHolder.title.setText(track.title);
        itemHolder.artist.setText(track.artist);
        // Divides the duration by 1000 before formatting, so a track of 125000 is shown from 125.
        itemHolder.duration.setText(MediaTimeUtils.formatTime(context, track.duration / 1000));
        // The format column shows the extension taken from the track's path.
        itemHolder.formatText.setText(MediaTimeUtils.getExtension(track.path));
    }

    @Override
    public int getItemCount() {
        return tracks.size();
    }

    public class AudioViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout cellLayout;
        public TextView title;
        public TextView artist;
        public TextView duration;
        public TextView formatText;

        /**
         * Looks up the row's views once, when the holder is made, so each bind only sets text and
         * colour.
         */
        public AudioViewHolder(View itemView) {
            super(itemView);
            cellLayout = itemView.findViewById(R.id.cell_layout);
            title = itemView.findViewById(R.id.file_name);
            artist = itemView.findViewById(R.id.artist_name);
            duration = itemView.findViewById(R.id.duration);
            formatText = itemView.findViewById(R.id.formate_text);
        }
    }
}
