/*
 * Lists the device's audio files and routes a tapped song by the key in SongKeyHolder.songKey.
 * onCreateView reloads the static songs list each time the view is built and shows the no-songs
 * text when the list is empty. A tap either returns the song's path as the activity result, for
 * the screens that asked for one, or starts a tool activity with only the song's index. That index
 * is only meaningful against the static songs list as it stood when the rows were shown.
 */
package app.video.editor.music.songs;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.album.videolist.AudioFragment;
import app.editor.core.music.adapter.SongAdapter;
import app.editor.core.music.model.AudioTrack;
import app.video.editor.SongKeyHolder;

import com.lorlario.videoliveeditor.R;
import com.lorlario.videoliveeditor.music.cutter.AudioCutActivity;
import com.lorlario.videoliveeditor.music.omit.AudioOmitActivity;
import com.lorlario.videoliveeditor.music.resize.AudioBitrateActivity;
import com.lorlario.videoliveeditor.music.reverse.ReverseAudioActivity;
import com.lorlario.videoliveeditor.music.speed.AudioSpeedActivity;
import com.lorlario.videoliveeditor.music.split.AudioSplitActivity;

import java.util.ArrayList;

/**
 * The music picker's list of the device's songs. A pick goes back as "musicpath" to a screen that
 * asked for a song (join, mix, video audio mixer, replace audio); otherwise it opens the tool named
 * by SongKeyHolder.songKey with the song's "position" in {@link #songs}.
 */
public class AudioRepository extends Fragment {

    /**
     * The songs the list shows; the tools read the picked one from here.
     */
    public static ArrayList<AudioTrack> songs = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.music_fragment_songs, container, false);
        // Replacing the static list here means a tool opened afterwards sees the same songs, in
        // the same order, as the rows the user tapped.
        songs = loadSongs();
        RecyclerView list = view.findViewById(R.id.song_list);
        list.setLayoutManager(new LinearLayoutManager(requireContext()));
        list.setAdapter(new SongListAdapter());
        view.findViewById(R.id.no_song_text).setVisibility(songs.isEmpty() ? View.VISIBLE : View.GONE);
        return view;
    }

    public ArrayList<AudioTrack> loadSongs() {
        // Files the media store could not read have no duration and are left out.
        return AudioFragment.readAudioList(AudioFragment.queryAudio(requireContext(), null, null, "title"));
    }

    public void onSongPicked(int position) {
        Activity activity = requireActivity();
        String key = SongKeyHolder.songKey;
        // Calling equals on the literal tolerates a null key. These four keys get only the path
        // back, as "musicpath" with RESULT_OK, and the picker closes.
        if ("join_audio".equals(key) || "mix_audio".equals(key) || "replace_audio".equals(key) || "Video_audio_mixer".equals(key)) {
            activity.setResult(Activity.RESULT_OK, new Intent().putExtra("musicpath", songs.get(position).path));
            activity.finish();
            return;
        }
        // Any key not listed below, including an unset null key, falls through to the cutter.
        Class<?> tool;
        if ("reverse_audio".equals(key)) {
            tool = ReverseAudioActivity.class;
        } else if ("split_audio".equals(key)) {
            tool = AudioSplitActivity.class;
        } else if ("omit_audio".equals(key)) {
            tool = AudioOmitActivity.class;
        } else if ("bitrate_audio".equals(key)) {
            tool = AudioBitrateActivity.class;
        } else if ("speed_audio".equals(key)) {
            tool = AudioSpeedActivity.class;
        } else {
            tool = AudioCutActivity.class;
        }
        // Only the index is passed; the song itself is found in songs at that index.
        startActivity(new Intent(activity, tool).putExtra("position", position));
    }

    public class SongListAdapter extends SongAdapter {

        public SongListAdapter() {
            // The base adapter gets whatever list is static at this moment, so it must be built
            // after loadSongs has replaced it, as onCreateView does.
            super(requireActivity(), AudioRepository.songs);
        }

        @Override
        public SongHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            SongHolder holder = super.onCreateViewHolder(parent, viewType);
            // The shared song row has a reorder handle, which this picker hides.
            holder.itemView.findViewById(R.id.reorder).setVisibility(View.GONE);
            return holder;
        }

        @Override
        public void onBindViewHolder(SongHolder holder, final int position) {
            super.onBindViewHolder(holder, position);
            // The list does not change once shown, so the position captured at bind time stays the
            // tapped row's index.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onSongPicked(position);
                }
            });
        }
    }
}
