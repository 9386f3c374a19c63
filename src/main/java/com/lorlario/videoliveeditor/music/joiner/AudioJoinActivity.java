/*
 * Builds an ordered list of audio tracks to join into one file. Tapping the add row opens
 * MusicAlbumActivity with request code 1. The path it returns is looked up in the MediaStore audio
 * table, and the matching track is appended unless a track with the same title is already listed.
 * The static selectedSongs list is the same object the SongAdapter shows, so adds and drag
 * reorders change it in place. Saving needs at least two tracks and opens a file-name dialog whose
 * OK button is handled by SaveClickListener.
 */
package com.lorlario.videoliveeditor.music.joiner;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.editor.core.AppUtils;
import app.editor.core.DragSortController;
import app.editor.common.tools.CancelClickListener;
import app.editor.core.music.adapter.SaveClickListener;
import app.editor.core.music.adapter.SongAdapter;
import app.editor.core.music.model.AudioTrack;
import app.common.util.share.ShareUtils;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.lorlario.videoliveeditor.CustomEditText;
import com.lorlario.videoliveeditor.R;
import com.lorlario.videoliveeditor.music.musicalbum.MusicAlbumActivity;

import java.util.ArrayList;

public class AudioJoinActivity extends AppCompatActivity {
    /**
     * Public and static. onCreate replaces it with a new empty list and builds the adapter on that
     * same instance, so a fresh screen always starts with no picks.
     */
    public static ArrayList<AudioTrack> selectedSongs;

    public LinearLayout AddAudio;

    public LinearLayout RateUs;

    public LinearLayout ShareApp;

    public RecyclerView song_list;
    public SongAdapter songAdapter;

    /**
     * Cursor from the latest MediaStore lookup in onActivityResult. Every exit after a successful
     * query closes it.
     */
    public Cursor cur;


    public Bundle b;

    /**
     * Path the picker returns under the "musicpath" extra. If the result has no extras, it keeps
     * the value from the previous pick.
     */
    public String musicpath;

    /**
     * Started from the ad listener's onAdClosed.
     */
    public Intent progressIntent;

    public InterstitialAd mInterstitialAd;

    @Override
    @SuppressLint("WrongConstant")
    public void onActivityResult(int paramInt1, int paramInt2, Intent paramIntent) {
        super.onActivityResult(paramInt1, paramInt2, paramIntent);
        if (paramInt1 == 1 && paramInt2 == RESULT_OK && paramIntent != null) {
            b = paramIntent.getExtras();
            if (b != null) {
                musicpath = b.getString("musicpath");
            }
            String[] arrayOfString = new String[1];
            // Wraps the path in SQL wildcards so the LIKE selection matches any _data that
            // contains it; "/m/a.mp3" becomes "%/m/a.mp3%".
            arrayOfString[0] = ShareUtils.concat("%", musicpath, "%");
            // The index-based getters below depend on this projection order: 0 _id, 1 title, 2
            // artist, 3 album, 4 duration, 5 track, 6 artist_id, 7 album_id, 8 _data, 9 year, 10
            // composer. Rows are sorted by _id descending, so the first row is the newest match.
            cur = getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, new String[]{"_id", "title", "artist", "album", "duration", "track", "artist_id", "album_id", "_data", "year", "composer"}, "_data like?", arrayOfString, " _id DESC");
            // If no row matches, the list stays unchanged.
            if (cur.getCount() <= 0) {
                cur.close();
                return;
            }
            cur.moveToFirst();
            boolean songExists = false;
            // Duplicates are detected by title alone, against the first row only. Two different
            // files with the same title count as one song.
            for (AudioTrack audioTrack : selectedSongs) {
                try {
                    if (audioTrack.title.equals(cur.getString(1))) {
                        songExists = true;
                        break;
                    }
                } catch (Exception e) {
                    break;
                }
            }
            if (songExists) {
                cur.close();
                AppUtils.showMessage(AudioJoinActivity.this, getResources().getString(R.string.already_added_message));
                return;
            }
            // Constructor arguments follow the projection's column order, 0 through 10.
            selectedSongs.add(new AudioTrack(cur.getLong(0), cur.getString(1), cur.getString(2), cur.getString(3), cur.getInt(4), cur.getInt(5), cur.getInt(6), cur.getLong(7), cur.getString(8), cur.getInt(9), cur.getString(10)));
            cur.close();
            // The adapter already holds this same list. notifyDataSetChanged redraws every row.
            songAdapter.songs = selectedSongs;
            songAdapter.notifyDataSetChanged();
            return;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle paramBundle) {
        super.onCreate(paramBundle);
        setContentView(R.layout.music_activity_join);
        Toolbar toolbar = findViewById(R.id.toolbar);
        TextView textView = toolbar.findViewById(R.id.toolbar_title);
        textView.setText("Audio Joiner");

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
                // With fewer than two tracks, only the min_song_alert message is shown. Both paths
                // return false.
                if (selectedSongs.size() < 2) {
                    AppUtils.showMessage(AudioJoinActivity.this, getResources().getString(R.string.min_song_alert));
                    return false;
                }

                Dialog dialog = new Dialog(AudioJoinActivity.this, R.style.NewDialog);
                dialog.setContentView(R.layout.dialog_enter_file_name);
                dialog.setCanceledOnTouchOutside(false);
                TextView okText = (TextView) ShareUtils.findDialogView(dialog, -1, -2, R.id.ok_text);
                TextView errorMessage = dialog.findViewById(R.id.error_message_text);
                CustomEditText FileNameET = dialog.findViewById(R.id.filename_edittext);
                ImageView cancelImage = dialog.findViewById(R.id.cancel_image);
                ImageView convertImage = dialog.findViewById(R.id.convert_image);
                convertImage.setImageResource(R.drawable.ic_join);
                cancelImage.setOnClickListener(new CancelClickListener(AudioJoinActivity.this, dialog));
                // The suggested name comes from the first track's title through
                // AppUtils.defaultFileName, so it follows the current list order.
                FileNameET.setText(AppUtils.defaultFileName(selectedSongs.get(0).title));
                // The OK button gets the name field, the error label and the dialog. Cancel closes
                // through CancelClickListener.
                okText.setOnClickListener(new SaveClickListener(AudioJoinActivity.this, FileNameET, errorMessage, dialog));
                dialog.show();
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
        // Tells the controller which row view id to use as the drag handle.
        dragSortController.handleViewId = R.id.reorder;

        dragSortController.reorderCallback = new DragSortController.ReorderCallback() {
            @Override
            public void onReorder(int paramInt1, int paramInt2) {
                AudioTrack audioTrack = songAdapter.songs.get(paramInt1);
                songAdapter.songs.remove(paramInt1);
                songAdapter.songs.add(paramInt2, audioTrack);
                songAdapter.notifyDataSetChanged();
            }
        };

        // The controller is registered three times: as item decoration, as touch listener and,
        // through its scrollListener field, as scroll listener.
        song_list.addItemDecoration(dragSortController);
        song_list.addOnItemTouchListener(dragSortController);
        song_list.addOnScrollListener(dragSortController.scrollListener);

        songAdapter = new SongAdapter(this, selectedSongs);
        song_list.setAdapter(songAdapter);

        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.InterstitialAd));
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                startActivity(progressIntent);
            }
        });
        // A new ad request is sent only when no ad is loading or already loaded.
        if (!this.mInterstitialAd.isLoading() && !this.mInterstitialAd.isLoaded()) {
            AdRequest adRequest = ShareUtils.buildAdRequest();
            this.mInterstitialAd.loadAd(adRequest);
        }
    }

    /**
     * Dispatches on view id. AddAudio opens the picker, RateUs opens the store page, ShareApp
     * sends plain text. Any other id does nothing.
     */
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
                    // A device with no app for the store URL throws ActivityNotFoundException.
                    // That case is caught and shown as a toast.
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(this, "unable to find market app", Toast.LENGTH_LONG).show();
                }
            }
        } else {
            Intent intent = new Intent(this, MusicAlbumActivity.class);
            // The "join_audio" key tells the picker which caller it serves. Request code 1 must
            // match the check in onActivityResult.
            intent.putExtra("song_key", "join_audio");
            startActivityForResult(intent, 1);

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
}
