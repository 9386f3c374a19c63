/*
 * Lists the device's music from MediaStore, plays a chosen song with a MediaPlayer, and lets the
 * user mark a start and end range on a RangeSeekBar. onCreate wires the views and starts
 * LoadMusicTask, which fills allSongs and playlist off the UI thread and then builds the
 * SongAdapter and range bar for the first song. Row taps and the next, previous and play buttons
 * all end in playTrack, which reads playState (idle, playing, paused) to decide whether to pause,
 * resume, or load currentIndex into a new MediaPlayer. onActivityResult registers a picked file in
 * MediaStore and reloads the list, and the "record" marker in selectedPath hides the options menu.
 */
package com.lorlario.videoliveeditor.slideshow.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.common.util.share.ShareUtils;
import app.slideshow.video.VideoUtils;
import app.slideshow.video.core.listener.BackClickListener;
import app.slideshow.video.core.listener.CompletionListener;
import app.slideshow.video.core.listener.DoneMenuListener;
import app.slideshow.video.core.listener.PreparedListener;
import app.slideshow.video.core.listener.ProgressUpdater;
import app.slideshow.video.core.listener.RangeChangeListener;
import app.slideshow.video.core.listener.SearchFocusListener;
import app.slideshow.video.core.listener.SearchQueryListener;
import app.slideshow.video.core.listener.SongTitleFormatter;
import app.slideshow.video.core.model.MusicTrack;
import app.slideshow.video.core.callback.MusicSelectListener;

import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.github.hiteshsondhi88.libffmpeg.FFmpeg;
import com.lorlario.videoliveeditor.R;
import com.lorlario.videoliveeditor.slideshow.view.RangeSeekBar;
import com.sigmacode.photovideomaker.foldergallery.util.UriPathResolver;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

@SuppressLint({"WrongConstant"})
public class SelectMusicActivity extends AppCompatActivity implements View.OnClickListener, MusicSelectListener {
    // Index into playlist of the song to load; playTrack clamps it to the last position and resets
    // it to 0 for a queued song or when restartFromStart is set.
    public int currentIndex = 0;
    public String selectedTitle = null;
    // Filled by LoadMusicTask; playlist is then replaced with a copy of its contents.
    public ArrayList<MusicTrack> allSongs = new ArrayList<>();
    // When set, the next load in playTrack starts from index 0 and clears the flag; a row tap
    // clears it first, so a tapped row is never overridden.
    public boolean restartFromStart = false;
    // The three states are instance ints compared with ==; idle means the next playTrack call
    // loads a song, playing means it pauses, and paused means it resumes.
    public int STATE_IDLE = 0;
    public int STATE_PLAYING = 1;
    public int STATE_PAUSED = 2;
    public int playState = this.STATE_IDLE;
    public ImageView nextButton;
    public ImageView playButton;
    public ImageView previousButton;
    public TextView songNameText;
    public TextView noAudioText;
    public RecyclerView musicList;
    public RangeSeekBar rangeSeekBar;
    public SearchView searchView;
    public AdView adView;
    public View listContainer;
    public FFmpeg ffmpeg;
    // Both flags make the next resume seek to the range's selected start; seekPending is set
    // whenever a range thumb moves.
    public boolean restartPending = false;
    public boolean seekPending = false;
    // "record" means that no song has been found yet
    public String selectedPath = "record";
    public ArrayList<MusicTrack> playlist = new ArrayList<>();
    // When non-empty, playTrack always loads its first entry at index 0 instead of the playlist
    // entry; a row tap empties it.
    public ArrayList<MusicTrack> queue = new ArrayList<>();
    public ProgressDialog loadingDialog;
    public MediaPlayer mediaPlayer = null;
    public String playingPath;
    public SongAdapter songAdapter;
    public MusicTrack currentSong;
    public Handler handler;
    public int pendingIndex;

    // Acts as the play/pause toggle and the loader in one: playing pauses, paused resumes inside
    // the selected range, and idle loads song i (or the first queued song) into a fresh
    // MediaPlayer and starts the one-second progress updates.
    public void playTrack(int i) {
        if (this.playState == this.STATE_PLAYING) {
            pausePlayback();
        } else if (this.playState == this.STATE_PAUSED) {
            // Range values are milliseconds cut to whole seconds before subtracting, so min 2000
            // and max 2900 give 2 - 2 = 0 and only show the toast, while min 2500 and max 3600
            // give 3 - 2 = 1 and resume.
            if ((Integer.parseInt("" + this.rangeSeekBar.getSelectedMaxValue()) / 1000) - (Integer.parseInt("" + this.rangeSeekBar.getSelectedMinValue()) / 1000) == 0) {
                Toast.makeText(this, getString(R.string.time_fail), 0).show();
            } else if (this.mediaPlayer != null) {
                this.mediaPlayer.start();
                // After the range was moved, playback jumps to the new start instead of carrying
                // on from where it paused.
                if (this.seekPending) {
                    this.mediaPlayer.seekTo(this.rangeSeekBar.getSelectedMinValue());
                    this.seekPending = false;
                } else {
                    this.mediaPlayer.start();
                }
                if (this.restartPending) {
                    this.restartPending = false;
                    this.mediaPlayer.seekTo(this.rangeSeekBar.getSelectedMinValue());
                }
                this.playButton.setImageResource(R.drawable.icon_pause);
                this.playState = this.STATE_PLAYING;
            }
        } else {
            // Idle branch: pick the song, reset the range bar to the whole song, drop the old
            // player and open a new one.
            this.currentIndex = i;
            if (this.queue.size() > 0) {
                this.currentSong = this.queue.get(0);
                this.currentIndex = 0;
            } else {
                if (this.restartFromStart) {
                    this.restartFromStart = !this.restartFromStart;
                    this.currentIndex = 0;
                } else if (this.currentIndex >= this.playlist.size() - 1) {
                    this.currentIndex = this.playlist.size() - 1;
                }
                this.currentSong = this.playlist.get(this.currentIndex);
            }
            this.selectedPath = this.currentSong.path;
            this.songNameText.setText(this.currentSong.title);
            // The range spans the song's full duration in milliseconds; parsing the long through a
            // String throws NumberFormatException for a duration beyond int range.
            this.rangeSeekBar.setRangeValues(0, Integer.parseInt(String.valueOf(this.currentSong.duration)));
            this.rangeSeekBar.setSelectedMinValue(0);
            this.rangeSeekBar.setSelectedMaxValue(Integer.parseInt(String.valueOf(this.currentSong.duration)));
            // Moving either thumb pauses playback and marks seekPending, so the next press of play
            // resumes at the new start; a range under one whole second only warns.
            this.rangeSeekBar.setOnRangeSeekBarChangeListener(new RangeSeekBar.OnRangeSeekBarChangeListener() {
                @Override
                public void onRangeSeekBarValuesChanged(RangeSeekBar rangeSeekBar, Number minValue, Number maxValue) {
                    SelectMusicActivity.this.seekPending = true;
                    SelectMusicActivity.this.pausePlayback();
                    if ((Integer.parseInt("" + SelectMusicActivity.this.rangeSeekBar.getSelectedMaxValue()) / 1000) - (Integer.parseInt("" + SelectMusicActivity.this.rangeSeekBar.getSelectedMinValue()) / 1000) == 0) {
                        Toast.makeText(SelectMusicActivity.this, SelectMusicActivity.this.getString(R.string.time_fail), 0).show();
                    }
                }
            });
            this.playButton.setImageResource(R.drawable.icon_play);
            this.playState = this.STATE_IDLE;
            // The previous player is stopped and released before a new one is made; any failure
            // there is only logged so loading still goes on.
            try {
                if (this.mediaPlayer != null) {
                    this.mediaPlayer.stop();
                    this.mediaPlayer.reset();
                    this.mediaPlayer.release();
                    this.mediaPlayer = null;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // From here the state is PLAYING, so the next playTrack call pauses instead of
            // reloading, even if the range check fails.
            this.playState = this.STATE_PLAYING;
            // A new player is created only when the range covers at least one whole second, using
            // the same second-based check as the resume branch.
            if ((Integer.parseInt("" + this.rangeSeekBar.getSelectedMaxValue()) / 1000) - (Integer.parseInt("" + this.rangeSeekBar.getSelectedMinValue()) / 1000) > 0) {
                try {
                    this.playingPath = this.currentSong.path;
                    this.mediaPlayer = new MediaPlayer();
                    // The prepared listener is set before the blocking prepare() call so it is in
                    // place when preparation finishes; the play icon becomes pause once prepare
                    // returns.
                    this.mediaPlayer.setDataSource(this.currentSong.path);
                    this.mediaPlayer.setOnPreparedListener(new PreparedListener(this));
                    this.mediaPlayer.prepare();
                    this.mediaPlayer.setOnCompletionListener(new CompletionListener(this));
                    this.playButton.setImageResource(R.drawable.icon_pause);
                } catch (IOException e2) {
                    if (this.queue.size() > 0) {
                        this.playButton.setVisibility(0);
                        this.playButton.setImageResource(R.drawable.icon_play);
                    } else {
                        // Advancing the index and going back to idle makes the recursive call load
                        // the next song, so a run of unreadable files is skipped one by one.
                        if (this.currentIndex < this.playlist.size() - 1) {
                            this.currentIndex++;
                            this.playState = this.STATE_IDLE;
                        }
                        // The next song is loaded; the last one, with no song after it, stays
                        // PLAYING, so this call takes the pause branch.
                        playTrack(this.currentIndex);
                    }
                }
            } else {
                Toast.makeText(this, getString(R.string.time_fail), 0).show();
            }
            // The handler is created once and reused; every load posts another ProgressUpdater one
            // second later, and onDestroy removes all of them.
            if (this.handler == null) {
                this.handler = new Handler();
            }
            this.handler.postDelayed(new ProgressUpdater(this), 1000);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode == 213 && resultCode == RESULT_OK) {
            if (intent == null || intent.getData() == null || intent.getData().getPath() == null) {
                Toast.makeText(this, getString(R.string.msg_need_write_setting_permission), 0).show();
                return;
            }
            String str = null;
            try {
                String path = intent.getData().getPath();
                // The Uri's path is tried first; when getFilePath gives an empty result, the whole
                // Uri is resolved through the content resolver instead.
                if (UriPathResolver.getFilePath(path).equals("")) {
                    intent.getData();
                    str = UriPathResolver.getPath(this, intent.getData());
                } else {
                    str = UriPathResolver.getFilePath(path);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                // Paths with these container or codec extensions are not registered and fall
                // through to the toast.
                if (str != null && !str.endsWith(".ac3") && !str.endsWith(".amr") && !str.endsWith(".ape") && !str.endsWith(".mp4") && !str.endsWith(".avi") && !str.endsWith(".flv") && !str.endsWith(".3gp") && !str.endsWith(".mkv")) {
                    MediaMetadataRetriever meta = new MediaMetadataRetriever();
                    try {
                        meta.setDataSource(str);
                        String title = meta.extractMetadata(android.media.MediaMetadataRetriever.METADATA_KEY_TITLE);
                        // Without a title tag the file name is used, e.g. "/sdcard/Music/song.mp3"
                        // gives "song.mp3".
                        if (TextUtils.isEmpty(title)) {
                            title = str.substring(str.lastIndexOf("/") + 1);
                        }
                        // A missing or non-numeric duration makes Integer.valueOf throw, which
                        // sends control to the catch branch and its extension-free name.
                        Integer.valueOf(meta.extractMetadata(android.media.MediaMetadataRetriever.METADATA_KEY_DURATION)).intValue();
                        meta.release();
                        if (insertIntoMediaStore(this, str, title)) {
                            new LoadMusicTask().execute();
                            return;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        meta.release();
                        // The fallback name runs from the last slash to the last dot, e.g.
                        // "/sdcard/Music/song.mp3" gives "song"; a path with no dot makes
                        // substring throw, which the outer catch turns into the permission toast.
                        int start = str.lastIndexOf("/") + 1;
                        String name = str.substring(start, str.lastIndexOf("."));
                        if (insertIntoMediaStore(this, str, name)) {
                            new LoadMusicTask().execute();
                            return;
                        }
                    }
                }
            } catch (Exception e2) {
                Toast.makeText(this, getString(R.string.msg_need_write_setting_permission), 0).show();
                e2.printStackTrace();
            }
            Toast.makeText(this, getString(R.string.msg_need_write_setting_permission), 0).show();
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.slideshow_selectmusicactivity);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        ((TextView) toolbar.findViewById(R.id.toolbar_title)).setText("Music");
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_black_24dp);
        toolbar.setNavigationOnClickListener(new BackClickListener(this));
        toolbar.inflateMenu(R.menu.menu_search_song);
        this.searchView = (SearchView) toolbar.getMenu().findItem(R.id.item_search).getActionView();
        this.searchView.setOnQueryTextListener(new SearchQueryListener(this));
        this.searchView.setOnQueryTextFocusChangeListener(new SearchFocusListener(this));
        this.adView = new AdView(this, getString(R.string.BANNER_PLACEMENT_ID), AdSize.BANNER_HEIGHT_50);
        // Search, back and done actions are handled by separate listener classes that receive this
        // activity.
        toolbar.getMenu().findItem(R.id.item_done).setOnMenuItemClickListener(new DoneMenuListener(this));
        ((FrameLayout) findViewById(R.id.ad_view_container)).addView(this.adView);
        this.adView.loadAd();
        this.noAudioText = (TextView) findViewById(R.id.tv_no_audio);
        this.nextButton = (ImageView) findViewById(R.id.iv_next);
        this.playButton = (ImageView) findViewById(R.id.iv_play);
        this.previousButton = (ImageView) findViewById(R.id.iv_previous);
        this.musicList = (RecyclerView) findViewById(R.id.rvMusicList);
        this.songNameText = (TextView) findViewById(R.id.tv_name_song);
        this.rangeSeekBar = (RangeSeekBar) findViewById(R.id.rangeSeekbar);
        this.nextButton.setOnClickListener(this);
        this.playButton.setOnClickListener(this);
        this.previousButton.setOnClickListener(this);
        this.ffmpeg = FFmpeg.getInstance(this);
        FFmpeg.getInstance(this).loadBinary();
        this.listContainer = findViewById(R.id.lnView);
        // The first song list load; onActivityResult starts the same task again after registering
        // a new file.
        new LoadMusicTask().execute();
    }

    // With no player nothing changes; otherwise the state becomes paused even if the player was
    // not playing, so the next playTrack call resumes rather than reloads.
    public void pausePlayback() {
        if (this.mediaPlayer != null) {
            if (this.mediaPlayer.isPlaying()) {
                this.mediaPlayer.pause();
            }
            this.playButton.setImageResource(R.drawable.icon_play);
            this.playState = this.STATE_PAUSED;
        }
    }

    // Next and previous set the state to idle and move currentIndex so playTrack loads a new song;
    // play leaves the state untouched so playTrack toggles. With 3 songs, next from index 2 wraps
    // to 0, while previous from index 0 stays at 0.
    public void onClick(View view) {
        boolean z;
        switch (view.getId()) {
            case R.id.iv_next:
                if (this.playlist.size() > 0) {
                    this.playState = this.STATE_IDLE;
                    if (this.currentIndex < this.playlist.size() - 1) {
                        z = true;
                    } else {
                        z = false;
                    }
                    if (z) {
                        this.currentIndex++;
                    } else {
                        this.currentIndex = 0;
                    }
                } else {
                    return;
                }
                break;
            case R.id.iv_play:
                break;
            // An index beyond the list end restarts at 0; otherwise the index steps back and stops
            // at the first song.
            case R.id.iv_previous:
                if (this.playlist.size() > 0) {
                    this.playState = this.STATE_IDLE;
                    if (this.currentIndex > this.playlist.size() - 1) {
                        this.currentIndex = 0;
                    } else {
                        if (this.currentIndex > 0) {
                            this.currentIndex--;
                        }
                    }
                } else {
                    return;
                }
                break;
            default:
                return;
        }
        playTrack(this.currentIndex);
    }

    // The back menu appears once a real song path is known; while selectedPath is "record" the
    // menu is cleared. onPostExecute calls supportInvalidateOptionsMenu so this runs again after
    // loading.
    public boolean onCreateOptionsMenu(Menu menu) {
        if (TextUtils.isEmpty(this.selectedPath) || !this.selectedPath.equals("record")) {
            getMenuInflater().inflate(R.menu.menu_back, menu);
        } else {
            menu.clear();
        }
        return super.onCreateOptionsMenu(menu);
    }

    // stop() is guarded because it can throw IllegalStateException in some player states, and
    // reset and release still run after it. Removing all handler callbacks keeps ProgressUpdater
    // from running after the activity is gone.
    public void onDestroy() {
        if (this.mediaPlayer != null) {
            try {
                this.mediaPlayer.stop();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
            this.mediaPlayer.reset();
            this.mediaPlayer.release();
            this.mediaPlayer = null;
        }
        if (this.handler != null) {
            this.handler.removeCallbacksAndMessages((Object) null);
        }
        super.onDestroy();
    }

    public boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(menuItem);
    }

    // Leaving the screen pauses playback and sets the paused state, so pressing play on return
    // resumes where it stopped.
    public void onPause() {
        super.onPause();
        pausePlayback();
    }

    public void onPointerCaptureChanged(boolean z) {
    }

    public void onResume() {
        super.onResume();
    }

    // Returns false only when the file does not exist; otherwise it upserts a MediaStore audio row
    // keyed by the _data path and returns true. An existing row is updated, while a new row is
    // inserted and a media-scan broadcast is sent with the new row's Uri.
    public boolean insertIntoMediaStore(Context context, String path, String title) {
        if (!new File(path).exists()) {
            return false;
        }
        ContentValues values = new ContentValues();
        values.put("mime_type", "audio/*");
        values.put("title", title);
        values.put("artist", "Artist");
        values.put("album", "Album");
        // is_music must be true so LoadMusicTask's "is_music=1" filter lists the registered file.
        values.put("is_music", Boolean.TRUE);
        values.put("_data", path);
        values.put("duration", Integer.valueOf(VideoUtils.getDuration(path)));
        ContentResolver resolver = context.getContentResolver();
        Cursor query = resolver.query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null, "_data = ?", new String[]{path}, null);
        if (query == null || query.getCount() <= 0) {
            if (query != null) {
                query.close();
            }
            context.sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", resolver.insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values)));
        } else {
            resolver.update(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values, "_data = ?", new String[]{path});
            query.close();
        }
        return true;
    }

    // onPreExecute shows a progress dialog on the UI thread, doInBackground reads MediaStore and
    // fills the song lists, and onPostExecute dismisses the dialog and builds the list and range
    // bar.
    public class LoadMusicTask extends AsyncTask<Void, Void, Void> {
        public ProgressDialog progressDialog;

        public LoadMusicTask() {
        }

        public void onPreExecute() {
            super.onPreExecute();
            this.progressDialog = new ProgressDialog(SelectMusicActivity.this);
            this.progressDialog.setTitle(SelectMusicActivity.this.getString(R.string.please_wait));
            this.progressDialog.setMessage(SelectMusicActivity.this.getString(R.string.loading_music));
            this.progressDialog.show();
        }

        /**
         * allSongs is cleared first and the rows are gathered in a local list that is appended
         * only after the cursor is done. Rows come sorted by title and are skipped when the path
         * or duration is null, the duration does not parse, or it is not above zero.
         */
        public Void doInBackground(Void... voidArr) {
            SelectMusicActivity.this.allSongs.clear();
            ArrayList<MusicTrack> listSong = SelectMusicActivity.this.allSongs;
            ArrayList<MusicTrack> arrayList = new ArrayList<>();
            try {
                Uri musicURI = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                Uri albumArtUri = Uri.parse("content://media/external/audio/albumart");
                Cursor mMusicCursor = SelectMusicActivity.this.getContentResolver().query(musicURI, new String[]{"_id", "title", "artist", "album", "duration", "_data", "album_id", "date_modified"}, "is_music=1", (String[]) null, "title ASC");
                if (mMusicCursor != null) {
                    if (mMusicCursor.moveToNext()) {
                        do {
                            String id = mMusicCursor.getString(mMusicCursor.getColumnIndex("_id"));
                            String title = mMusicCursor.getString(mMusicCursor.getColumnIndex("title"));
                            mMusicCursor.getString(mMusicCursor.getColumnIndex("album"));
                            mMusicCursor.getString(mMusicCursor.getColumnIndex("artist"));
                            String song = mMusicCursor.getString(mMusicCursor.getColumnIndex("_data"));
                            String duration = mMusicCursor.getString(mMusicCursor.getColumnIndex("duration"));
                            int albumId = mMusicCursor.getInt(mMusicCursor.getColumnIndex("album_id"));
                            mMusicCursor.getString(mMusicCursor.getColumnIndex("date_modified"));
                            ContentUris.withAppendedId(albumArtUri, (long) albumId).toString();
                            if (!(song == null || duration == null)) {
                                try {
                                    MusicTrack mSong = new MusicTrack(id, title, song, Long.parseLong(duration));
                                    // Songs with zero duration are dropped, which keeps playTrack
                                    // from building an empty range.
                                    if (Long.parseLong(duration) > 0) {
                                        arrayList.add(mSong);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        } while (mMusicCursor.moveToNext());
                    }
                    mMusicCursor.close();
                }
            } catch (NumberFormatException e2) {
                e2.printStackTrace();
            }
            listSong.addAll(arrayList);
            // playlist gets its own copy of allSongs, and its first song becomes currentSong and
            // selectedPath; an empty result puts the "record" marker back.
            SelectMusicActivity.this.playlist.clear();
            SelectMusicActivity.this.playlist.addAll(SelectMusicActivity.this.allSongs);
            if (SelectMusicActivity.this.playlist != null && SelectMusicActivity.this.playlist.size() > 0) {
                SelectMusicActivity.this.currentSong = SelectMusicActivity.this.playlist.get(0);
                SelectMusicActivity.this.selectedPath = SelectMusicActivity.this.currentSong.path;
            } else {
                SelectMusicActivity.this.selectedPath = "record";
            }
            return null;
        }

        /**
         * With a song found, the no-audio text and the container view are hidden, the adapter is
         * attached, and the range bar is set to the first song's full duration as read by
         * VideoUtils. Otherwise the no-audio text is shown with a toast.
         */
        public void onPostExecute(Void voidR) {
            super.onPostExecute(voidR);
            this.progressDialog.dismiss();
            if (!SelectMusicActivity.this.selectedPath.equals("record")) {
                SelectMusicActivity.this.noAudioText.setVisibility(8);
                // The container stays hidden until a row tap makes it visible.
                SelectMusicActivity.this.listContainer.setVisibility(8);
                SelectMusicActivity.this.songAdapter = new SongAdapter(SelectMusicActivity.this.playlist, SelectMusicActivity.this);
                SelectMusicActivity.this.musicList.setLayoutManager(new LinearLayoutManager(SelectMusicActivity.this.getApplicationContext(), 1, false));
                SelectMusicActivity.this.musicList.setItemAnimator(new DefaultItemAnimator());
                SelectMusicActivity.this.musicList.setAdapter(SelectMusicActivity.this.songAdapter);
                SongTitleFormatter formatter = new SongTitleFormatter(SelectMusicActivity.this, SelectMusicActivity.this.selectedPath);
                SelectMusicActivity.this.rangeSeekBar.setRangeValues(0, Integer.parseInt(String.valueOf(VideoUtils.getDuration(SelectMusicActivity.this.selectedPath))));
                SelectMusicActivity.this.rangeSeekBar.setSelectedMinValue(0);
                SelectMusicActivity.this.rangeSeekBar.setSelectedMaxValue(Integer.parseInt(String.valueOf(VideoUtils.getDuration(SelectMusicActivity.this.selectedPath))));
                SelectMusicActivity.this.rangeSeekBar.setOnRangeSeekBarChangeListener(new RangeChangeListener(SelectMusicActivity.this));
                SelectMusicActivity.this.songNameText.setText(formatter.title);
                SelectMusicActivity.this.supportInvalidateOptionsMenu();
            } else if (SelectMusicActivity.this.playlist == null || SelectMusicActivity.this.playlist.size() <= 0) {
                SelectMusicActivity.this.noAudioText.setVisibility(0);
                SelectMusicActivity.this.listContainer.setVisibility(8);
                Toast.makeText(SelectMusicActivity.this.getApplicationContext(), SelectMusicActivity.this.getString(R.string.no_music), 1).show();
            }
        }
    }

    // Shows each playlist song's title and formatted duration; the list it holds is the activity's
    // playlist itself, and each row tap is handed back to the activity.
    public class SongAdapter extends RecyclerView.Adapter {
        public SparseBooleanArray checkedPositions = new SparseBooleanArray();
        public MusicSelectListener listener;
        public ArrayList<MusicTrack> songs;

        public SongAdapter(ArrayList<MusicTrack> songs, MusicSelectListener listener) {
            this.songs = songs;
            // Position 0 starts marked as checked, matching the first song chosen by
            // LoadMusicTask.
            this.checkedPositions.put(0, true);
            this.listener = listener;
        }

        @Override
        public int getItemCount() {
            return this.songs.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
            SongViewHolder songViewHolder = (SongViewHolder) viewHolder;
            songViewHolder.titleText.setText(this.songs.get(i).title);
            songViewHolder.durationText.setText(VideoUtils.formatDuration(this.songs.get(i).duration));
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Each row is inflated from slideshow_item_music_list with the parent as layout owner
            // and not attached.
            return new SongViewHolder(ShareUtils.inflate(parent, R.layout.slideshow_item_music_list, parent, false));
        }

        public class SongViewHolder extends RecyclerView.ViewHolder {
            public TextView durationText;
            public TextView titleText;

            public SongViewHolder(View view) {
                super(view);
                this.titleText = (TextView) view.findViewById(R.id.tv_name_song);
                this.durationText = (TextView) view.findViewById(R.id.tv_time);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MusicSelectListener listener = SongViewHolder.this.getOuterAdapter().listener;
                        int position = getAdapterPosition();
                        SelectMusicActivity activity = (SelectMusicActivity) listener;
                        SearchView searchView = activity.searchView;
                        if (searchView != null) {
                            searchView.clearFocus();
                        }
                        if (activity.queue.size() > 0) {
                            activity.queue.clear();
                        }
                        activity.currentIndex = position;
                        activity.playState = activity.STATE_IDLE;
                        View listContainer = activity.listContainer;
                        listContainer.getVisibility();
                        listContainer.setVisibility(0);
                        // Clearing the flag keeps playTrack from replacing the tapped index with
                        // 0.
                        if (activity.restartFromStart) {
                            activity.restartFromStart = !activity.restartFromStart;
                        }
                        activity.playTrack(activity.currentIndex);
                    }
                });
            }

            /**
             * Lets the inner click listener reach the adapter's listener field.
             */
            final SongAdapter getOuterAdapter() {
                return SongAdapter.this;
            }
        }
    }
}
