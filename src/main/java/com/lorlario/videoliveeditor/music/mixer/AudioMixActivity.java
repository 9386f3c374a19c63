/*
 * Collects two audio tracks to mix. Picks come back from MusicAlbumActivity under request code 1,
 * and each is looked up in MediaStore by its path. A pick is rejected if a listed track has the
 * same title, or if its file extension differs from the first track's. The add button refuses a
 * third pick, and save, with at least two tracks, starts AudioMixPreviewActivity with no extras,
 * so the selection is shared only through the public static selectedSongs list. A banner ad is
 * loaded into ad_view_container.
 */
package com.lorlario.videoliveeditor.music.mixer;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import b.v.MediaTimeUtils;

import app.editor.core.AppUtils;
import app.editor.core.DragSortController;
import app.editor.core.music.adapter.SongAdapter;
import app.editor.core.music.model.AudioTrack;
import app.common.util.share.ShareUtils;

import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.lorlario.videoliveeditor.R;
import com.lorlario.videoliveeditor.music.musicalbum.MusicAlbumActivity;

import java.util.ArrayList;

public class AudioMixActivity extends AppCompatActivity {
    /**
     * AudioMixPreviewActivity is started without extras, so the chosen tracks are reached through
     * this static list. onCreate resets it to a new empty list that the adapter also wraps.
     */
    public static ArrayList<AudioTrack> selectedSongs;

    public LinearLayout AddAudio;

    public LinearLayout RateUs;

    public LinearLayout ShareApp;

    public RecyclerView song_list;
    public SongAdapter songAdapter;

    /**
     * Shared with isSongInList, which reads column 1 of the current row. The cursor must therefore
     * be positioned before that call.
     */
    public Cursor cur;


    public Bundle b;

    public String musicpath;

    @Override
    @SuppressLint("WrongConstant")
    public void onActivityResult(int paramInt1, int paramInt2, Intent paramIntent) {
        super.onActivityResult(paramInt1, paramInt2, paramIntent);
        // Only the picker result counts: request code 1, RESULT_OK and a non-null Intent.
        if (paramInt1 == 1 && paramInt2 == RESULT_OK && paramIntent != null) {
            b = paramIntent.getExtras();
            if (b != null) {
                musicpath = b.getString("musicpath");
            }
            String[] arrayOfString = new String[1];
            // Percent signs on both sides make LIKE match any _data containing the path;
            // "/m/a.mp3" becomes "%/m/a.mp3%".
            arrayOfString[0] = ShareUtils.concat("%", musicpath, "%");
            // Column order sets the getter indexes used below: 1 title, 8 _data, and 0 through 10
            // for the AudioTrack constructor. Sorting by _id descending puts the newest match
            // first.
            cur = getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, new String[]{"_id", "title", "artist", "album", "duration", "track", "artist_id", "album_id", "_data", "year", "composer"}, "_data like?", arrayOfString, " _id DESC");
            if (cur.getCount() <= 0) {
                cur.close();
                return;
            }
            // Positions the cursor on the first row, which both isSongInList and the getters read.
            cur.moveToFirst();
            String newSongPath = "";
            // Duplicates are decided by title only. A different file with the same title is
            // refused with already_added_message.
            if (isSongInList(selectedSongs)) {
                AppUtils.showMessage(AudioMixActivity.this, getResources().getString(R.string.already_added_message));
            } else {
                boolean FormateMatch = true;
                if (selectedSongs != null) {
                    if (isSongInList(selectedSongs)) {
                        newSongPath = getResources().getString(R.string.already_added_message);
                        AppUtils.showMessage(AudioMixActivity.this, newSongPath);
                    } else {
                        // The new track's file path, column 8, is compared with the first listed
                        // track's path.
                        newSongPath = cur.getString(8);
                        // The first selected track sets the format. A later pick must have the
                        // same extension as the first track's path, or it is rejected with
                        // formate_not_match. An empty list accepts any file.
                        if (selectedSongs.size() != 0) {
                            // Example: if getExtension returns different values for the first
                            // track's path and the new one, FormateMatch becomes false and the
                            // pick is refused.
                            String extension1 = MediaTimeUtils.getExtension(selectedSongs.get(0).path);
                            String extension2 = MediaTimeUtils.getExtension(newSongPath);

                            if (!extension1.equals(extension2)) {
                                FormateMatch = false;
                            }
                        }
                        if (FormateMatch) {
                            selectedSongs.add(new AudioTrack(cur.getLong(0), cur.getString(1), cur.getString(2), cur.getString(3), cur.getInt(4), cur.getInt(5), cur.getInt(6), cur.getLong(7), cur.getString(8), cur.getInt(9), cur.getString(10)));
                            // The adapter already wraps this list. The notify call redraws every
                            // row.
                            songAdapter.songs = selectedSongs;
                            songAdapter.notifyDataSetChanged();
                        } else {
                            newSongPath = getResources().getString(R.string.formate_not_match);
                            AppUtils.showMessage(AudioMixActivity.this, newSongPath);
                        }
                    }
                }
            }
            // One close covers every branch after a non-empty query.
            cur.close();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle paramBundle) {
        super.onCreate(paramBundle);
        setContentView(R.layout.music_activity_mix);
        Toolbar toolbar = findViewById(R.id.toolbar);
        TextView textView = toolbar.findViewById(R.id.toolbar_title);
        textView.setText("Mixer");

        toolbar.inflateMenu(R.menu.menu_save);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_black_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View param1View) {
                onBackPressed();
            }
        });

        Menu menu = toolbar.getMenu();

        menu.findItem(R.id.item_save).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem param1MenuItem) {

                // Because adding stops at two, passing this check in practice means exactly two
                // tracks.
                if (selectedSongs.size() < 2) {
                    AppUtils.showMessage(AudioMixActivity.this, getResources().getString(R.string.min_song_alert));
                    return false;
                } else {
                    // No extras are attached. The preview works from the static selectedSongs
                    // list.
                    Intent i = new Intent(AudioMixActivity.this, AudioMixPreviewActivity.class);
                    startActivity(i);
                }
                return false;
            }
        });

        AddAudio = findViewById(R.id.AddAudio);
        ShareApp = findViewById(R.id.ShareApp);
        RateUs = findViewById(R.id.RateUs);

        song_list = findViewById(R.id.song_recycler);
        selectedSongs = new ArrayList<>();
        song_list.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        song_list.setHasFixedSize(true);
        DragSortController dragSortController = new DragSortController();
        dragSortController.handleViewId = R.id.reorder;

        dragSortController.reorderCallback = new DragSortController.ReorderCallback() {
            @Override
            public void onReorder(int paramInt1, int paramInt2) {
                // Reorders by removing the item and then inserting it. For example, [A,B] with
                // onReorder(1,0) removes B and inserts it at 0, giving [B,A].
                AudioTrack audioTrack = songAdapter.songs.get(paramInt1);
                songAdapter.songs.remove(paramInt1);
                songAdapter.songs.add(paramInt2, audioTrack);
                songAdapter.notifyDataSetChanged();
            }
        };

        // One controller serves as decoration, touch listener and scroll listener at once.
        song_list.addItemDecoration(dragSortController);
        song_list.addOnItemTouchListener(dragSortController);
        song_list.addOnScrollListener(dragSortController.scrollListener);

        songAdapter = new SongAdapter(this, selectedSongs);
        song_list.setAdapter(songAdapter);

        final FrameLayout adContainerView = findViewById(R.id.ad_view_container);

        // Creates a 320x50 banner for the configured placement id, adds it to the container and
        // then loads it.
        AdView adView = new AdView(AudioMixActivity.this, getString(R.string.BANNER_PLACEMENT_ID), AdSize.BANNER_320_50);
        adContainerView.addView(adView);
        adView.loadAd();
    }

    public void myClickHandler(View paramView) {
        int id = paramView.getId();
        if (id != R.id.AddAudio) {
            if (id != R.id.RateUs) {
                if (id == R.id.ShareApp) {
                    String message = ShareUtils.concat("Video Editor with Slideshow app is Professional Editing tool for your daily needs with most useful and handy Features to edit your video within minutes.", "https://play.google.com/store/apps/details?id=com.lorlario.videoliveeditor");
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_SEND);
                    intent.setType("text/plain");
                    intent.putExtra(Intent.EXTRA_TEXT, message);
                    startActivity(intent);
                }
            } else {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.lorlario.videoliveeditor"));
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(this, "unable to find market app", Toast.LENGTH_LONG).show();
                }
            }
        } else {
            // At exactly two tracks, the picker is not opened and max_song_alert is shown. This is
            // what caps the mix at two.
            if (selectedSongs.size() == 2) {
                AppUtils.showMessage(AudioMixActivity.this, getResources().getString(R.string.max_song_alert));
            } else {
                Intent intent = new Intent(this, MusicAlbumActivity.class);
                // "mix_audio" tells the picker which caller it serves. Request code 1 must match
                // the check in onActivityResult.
                intent.putExtra("song_key", "mix_audio");
                startActivityForResult(intent, 1);
            }
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Scans the list for a title equal to column 1 of cur's current row and returns true on the
     * first match. An exception, such as a null stored title, ends the scan and returns false. An
     * empty list returns false at once.
     */
    public final boolean isSongInList(ArrayList<AudioTrack> audioTracks) {

        boolean isSongInList = false;
        int i = 0;
        while (i < audioTracks.size()) {
            try {
                if (audioTracks.get(i).title.equals(cur.getString(1))) {
                    isSongInList = true;
                    break;
                }
                i++;
            } catch (Exception e) {
                break;
            }
        }
        return isSongInList;
    }
}
