/*
 * Lists device audio tracks stored under the app's audio folder and offers a button to start a new
 * video-to-audio conversion. onCreateView inflates the layout, finds the list and empty views,
 * then starts LoadAudioTask. Its background step calls queryAudio and passes the cursor to
 * readAudioList. Its main-thread step either shows the empty view or attaches an AudioListAdapter
 * over audioList. The two static helpers hold no fragment state and can be used on their own.
 */
package app.album.videolist;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.editor.core.AppUtils;
import app.editor.core.music.model.AudioTrack;
import app.audio.select.AudioListAdapter;

import com.lorlario.videoliveeditor.R;
import com.lorlario.videoliveeditor.video.videoalbum.VideoAlbumActivity;

import app.common.util.share.ShareUtils;

import java.util.ArrayList;

public class AudioFragment extends Fragment {
    /**
     * Set by LoadAudioTask on its worker thread and read in onPostExecute on the main thread; it
     * is null when the query threw.
     */
    public ArrayList<AudioTrack> audioList;
    public RecyclerView recyclerView;
    public RelativeLayout noDataLayout;
    public AudioListAdapter adapter;
    public ImageButton addButton;
    public Intent intent;
    public View rootView;

    private class LoadAudioTask extends AsyncTask {
        private LoadAudioTask() {
        }

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected Object doInBackground(Object[] params) {
            ArrayList<AudioTrack> list = null;
            try {
                // The LIKE pattern is the folder path followed by %, so only rows whose file path
                // starts with that folder match, including files in its subfolders. No sort column
                // is passed, so rows come in the provider's own order.
                list = AudioFragment.readAudioList(AudioFragment.queryAudio(AudioFragment.this.getActivity(), "_data LIKE ?", new String[]{AppUtils.audioFolderPath + "%"}, null));
            } catch (Exception e) {
                // a failed query leaves the list empty and shows the no-data view
            }
            AudioFragment.this.audioList = list;
            return "Executed";
        }

        @Override
        protected void onPostExecute(Object result) {
            // 8 and 0 are View.GONE and View.VISIBLE, so with no tracks the list is hidden and the
            // empty layout is shown.
            if (AudioFragment.this.audioList == null || AudioFragment.this.audioList.size() == 0) {
                AudioFragment.this.recyclerView.setVisibility(8);
                AudioFragment.this.noDataLayout.setVisibility(0);
                return;
            }
            AudioFragment.this.recyclerView.setLayoutManager(new LinearLayoutManager(AudioFragment.this.getActivity()));
            AudioFragment.this.recyclerView.setHasFixedSize(true);
            AudioFragment.this.adapter = new AudioListAdapter(AudioFragment.this.getActivity(), AudioFragment.this.audioList);
            AudioFragment.this.recyclerView.setAdapter(AudioFragment.this.adapter);
        }
    }

    /**
     * Builds the WHERE clause so it always excludes rows with an empty title, and appends
     * selection after " AND " when it is non-empty. selectionArgs must supply one value per ? in
     * selection. The projection order fixes the column indexes that readAudioList reads, so the
     * two must change together.
     */
    public static Cursor queryAudio(Context context, String selection, String[] selectionArgs, String sortOrderColumn) {
        String query = "title != '' ";
        if (!TextUtils.isEmpty(selection)) {
            query = ShareUtils.concat(query, " AND ", selection);
        }
        return context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, new String[]{"_id", "title", "artist", "album", "duration", "track", "artist_id", "album_id", "_data", "year", "composer"}, query, selectionArgs, sortOrderColumn);
    }

    /**
     * Returns an empty list for a null or empty cursor, and closes any non-null cursor it was
     * given. Columns are read by position: 0 id, 1 title, 2 artist, 3 album, 4 duration, 5 track,
     * 6 artist id, 7 album id, 8 path, 9 year, 10 composer.
     */
    public static ArrayList<AudioTrack> readAudioList(Cursor cursor) {
        ArrayList musicList = new ArrayList();
        if (cursor == null || !cursor.moveToFirst()) {
            if (cursor != null) {
                cursor.close();
            }
            return musicList;
        }
        do {
            // Rows whose duration is 0 are skipped, so a folder holding only zero-length entries
            // yields an empty list.
            if (cursor.getInt(4) != 0) {
                musicList.add(new AudioTrack(cursor.getLong(0), cursor.getString(1), cursor.getString(2), cursor.getString(3), cursor.getInt(4), cursor.getInt(5), cursor.getInt(6), cursor.getLong(7), cursor.getString(8), cursor.getInt(9), cursor.getString(10)));
            }
        } while (cursor.moveToNext());
        cursor.close();
        return musicList;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.rootView = inflater.inflate(R.layout.fragment_my_audio, container, false);
        this.noDataLayout = (RelativeLayout) this.rootView.findViewById(R.id.no_data_relative);
        this.recyclerView = (RecyclerView) this.rootView.findViewById(R.id.join_audio_list);
        // doInBackground does not read the task's argument. The task uses recyclerView and
        // noDataLayout, which are looked up just above.
        new LoadAudioTask().execute(new String[]{""});
        this.addButton = (ImageButton) this.rootView.findViewById(R.id.add_btn);
        this.addButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The extra tells VideoAlbumActivity to run in video-to-audio mode. This fragment
                // loads its list in onCreateView, not when that activity returns.
                AudioFragment.this.intent = new Intent(AudioFragment.this.getActivity(), VideoAlbumActivity.class);
                AudioFragment.this.intent.putExtra("video_key", "video_to_audio");
                AudioFragment.this.startActivity(AudioFragment.this.intent);
            }
        });
        return this.rootView;
    }
}
