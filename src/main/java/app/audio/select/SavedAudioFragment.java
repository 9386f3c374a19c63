/*
 * Lists the tracks found under the output folder given to the constructor, using AudioFragment's
 * query and reader, and shows them with AudioListAdapter or an empty-list text. The shown
 * subclasses only choose the folder.
 */
package app.audio.select;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.album.videolist.AudioFragment;
import app.editor.core.music.model.AudioTrack;

import com.lorlario.videoliveeditor.R;

import java.util.ArrayList;

/**
 * A tab of "My Music": the tracks one audio tool wrote to its output folder, newest first (read
 * as AudioFragment reads the whole audio folder).
 */
public class SavedAudioFragment extends Fragment {
    public final String folder;
    public ArrayList<AudioTrack> audioList;

    public SavedAudioFragment(String folder) {
        this.folder = folder;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.music_fragment_songs, container, false);
        // The pattern folder + "/%" keeps paths under that folder, and "_id DESC" puts the newest
        // rows first. The list is read again each time the view is created.
        audioList = AudioFragment.readAudioList(AudioFragment.queryAudio(requireContext(), "_data LIKE ?", new String[]{folder + "/%"}, "_id DESC"));
        RecyclerView list = view.findViewById(R.id.song_list);
        list.setLayoutManager(new LinearLayoutManager(requireContext()));
        list.setAdapter(new AudioListAdapter(requireContext(), audioList));
        // The no-songs text shows only when the list is empty.
        view.findViewById(R.id.no_song_text).setVisibility(audioList.isEmpty() ? View.VISIBLE : View.GONE);
        return view;
    }
}
