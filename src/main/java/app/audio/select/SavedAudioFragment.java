package app.audio.select;

import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.editor.core.music.model.AudioTrack;

import com.lorlario.videoliveeditor.R;

import java.util.ArrayList;

/**
 * A tab of "My Music": the tracks one audio tool wrote to its output folder, newest first.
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
        audioList = new ArrayList<>();
        Cursor cursor = requireContext().getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                new String[]{"_id", "title", "artist", "album", "duration", "track", "artist_id", "album_id", "_data", "year", "composer"},
                "_data LIKE ?", new String[]{folder + "/%"}, "_id DESC");
        if (cursor != null) {
            while (cursor.moveToNext()) {
                audioList.add(new AudioTrack(cursor.getLong(0), cursor.getString(1), cursor.getString(2), cursor.getString(3), cursor.getInt(4), cursor.getInt(5), cursor.getInt(6), cursor.getLong(7), cursor.getString(8), cursor.getInt(9), cursor.getString(10)));
            }
            cursor.close();
        }
        RecyclerView list = view.findViewById(R.id.song_list);
        list.setLayoutManager(new LinearLayoutManager(requireContext()));
        list.setAdapter(new AudioListAdapter(requireContext(), audioList));
        view.findViewById(R.id.no_song_text).setVisibility(audioList.isEmpty() ? View.VISIBLE : View.GONE);
        return view;
    }
}
