/*
 * Collects videos for the collage layout chosen on the previous screen, lets the user reorder
 * them, and then starts the rendering screen. onCreate reads "video_type", configures the shared
 * image loader, binds a drag-sortable list to the static selectedVideos list, and starts loading
 * an interstitial ad. myClickHandler opens the video album for a result, up to a per-layout cap of
 * 4, 3 or 2 videos. onActivityResult then resolves the returned path through MediaStore and
 * appends the match to the list. Save requires at least two videos and a non-empty file name. It
 * then launches ShowVideoProgressActivity, either directly or after the interstitial is dismissed.
 */
package com.lorlario.videoliveeditor.video.collage;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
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
import app.editor.core.video.adapter.VideoJoinAdapter;
import app.video.album.VideoItem;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.lorlario.videoliveeditor.CustomEditText;
import com.lorlario.videoliveeditor.R;
import com.lorlario.videoliveeditor.video.ShowVideoProgressActivity;
import com.lorlario.videoliveeditor.video.videoalbum.VideoAlbumActivity;

import java.util.ArrayList;

public class VideoCollageActivity extends AppCompatActivity {

    /**
     * Clickable panels handled by myClickHandler, matched by view id.
     */
    public android.widget.LinearLayout addVideoLayout, shareAppLayout,rateUsLayout;
    public android.os.Bundle resultExtras, launchExtras;
    public String videoPath;
    /**
     * Matched against the incoming request code in onActivityResult to recognise the album result.
     * Inside that method, the parameter of the same name shadows this field, hence
     * this.requestCode.
     */
    public int requestCode = 4512;

    /**
     * Static, so it is reachable without an instance. onCreate replaces it with a fresh empty list
     * each time. The adapter is handed the same list object, so additions made here appear in the
     * adapter after a notify call.
     */
    public static ArrayList<VideoItem> selectedVideos;
    public VideoJoinAdapter videoAdapter;

    public RecyclerView songRecycler;

    public ImageLoader imageLoader;
    /**
     * Null when the activity is started without extras. A value outside the known keys makes the
     * add-video branch do nothing.
     */
    public String videoType;
    public InterstitialAd interstitialAd;
    /**
     * Built when the save dialog is confirmed and read later by the interstitial's dismiss
     * callback, so it must be set before the ad is shown.
     */
    public Intent progressIntent;

    @SuppressLint("WrongConstant")
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == this.requestCode && resultCode == Activity.RESULT_OK && data != null) {
            resultExtras = data.getExtras();
            if (resultExtras != null)
                videoPath = resultExtras.getString("videopath");
            
            // Wraps the path in SQL LIKE wildcards, so any media row whose DATA contains the path
            // matches. For example, "/sdcard/a.mp4" becomes "%/sdcard/a.mp4%".
            String file_body = "%" + videoPath + "%";

            String[] selectionArgs = new String[]
                    {file_body};
            // Rows are sorted by _id descending, so moveToFirst selects the newest matching row
            // when several paths contain the same text.
            Cursor cursor = getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                    new String[]{MediaStore.Video.Media._ID, MediaStore.Video.Media.DATA, MediaStore.Video.Media.TITLE,
                            MediaStore.Video.Media.SIZE, MediaStore.Video.Media.DURATION, MediaStore.Video.Media.RESOLUTION},
                    MediaStore.Video.Media.DATA + " like?",
                    selectionArgs,
                    " _id DESC");

            // When no media row matches, or no provider answers, the pick is dropped and the list
            // does not change.
            if (cursor == null) {
                return;
            }
            if (cursor.getCount() <= 0) {
                cursor.close();
                return;
            }
            cursor.moveToFirst();
            if (selectedVideos.size()>0)
            {
                try {
                    String fileName = selectedVideos.get(0).path;
                } catch (Exception e) {

                }
            }
            // The column indexes follow the projection order: 0 is _ID, 1 DATA, 2 TITLE, 3 SIZE
            // (read as a string), 4 DURATION (read as an int) and 5 RESOLUTION.
            selectedVideos.add(new VideoItem(cursor.getLong(0), cursor.getString(1),
                    cursor.getString(2), cursor.getString(3), cursor.getInt(4), cursor.getString(5)));
            cursor.close();
            // Assigns the same list back to the adapter and forces a full rebind, which shows the
            // new row at the end.
            videoAdapter.videoList = selectedVideos;
            videoAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.video_activity_collage);
        launchExtras = getIntent().getExtras();
        if (launchExtras != null) {
            videoType = launchExtras.getString("video_type");
        }
        Toolbar toolbar = (Toolbar)findViewById(R.id.toolbar);
        TextView title_tv =  (TextView)toolbar.findViewById(R.id.toolbar_title);
        title_tv.setText("Video Collage");
       toolbar.inflateMenu(R.menu.menu_save);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_black_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
       
        // Saving needs at least two videos. Below that, only a message is shown.
        toolbar.getMenu().findItem(R.id.item_save).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {

                if (selectedVideos.size() < 2) {
                    AppUtils.showMessage(VideoCollageActivity.this, getResources().getString(R.string.min_song_alert));
                } else {
                    // The dialog cannot be dismissed by tapping outside it, so it closes only
                    // through the cancel icon, the back key or a valid OK.
                    final Dialog dialog = new Dialog(VideoCollageActivity.this, R.style.NewDialog);
                    dialog.setContentView(R.layout.dialog_enter_file_name);
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

                    TextView ok_text = (TextView)dialog.findViewById(R.id.ok_text);
                    final TextView error_message_text = (TextView)dialog.findViewById(R.id.error_message_text);
                    final CustomEditText filename_edittext =(CustomEditText) dialog.findViewById(R.id.filename_edittext);
                    ImageView cancel_image = (ImageView) dialog.findViewById(R.id.cancel_image);
                    cancel_image.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();
                        }
                    });
                    ImageView convert_image = (ImageView)dialog.findViewById(R.id.convert_image);
                    convert_image.setImageResource(R.drawable.ic_collagevideo);

                    // Pre-fills the name field from the first video's path, using whatever is
                    // first in the current, possibly reordered, order.
                    String fileName = AppUtils.getFileName(selectedVideos.get(0).path);
                    filename_edittext.setText(fileName);
                    ok_text.setOnClickListener(new View.OnClickListener() {
                        @SuppressLint("WrongConstant")
                        @Override
                        public void onClick(View view) {
                            String enteredFileName = filename_edittext.getText().toString();
                            // An empty name shows the error text and returns early, leaving the
                            // dialog open for another try.
                            if (enteredFileName.isEmpty()) {
                                error_message_text.setVisibility(LinearLayout.VISIBLE);
                                AppUtils.showInputError(filename_edittext, error_message_text);
                                return;
                            }
                            dialog.dismiss();
                          
                            progressIntent = new Intent(VideoCollageActivity.this, ShowVideoProgressActivity.class);
                            progressIntent.putExtra("from_where", "video_collage");
                            progressIntent.putExtra("file_name", enteredFileName);
                            progressIntent.putExtra("video_type", videoType);
                            // If an interstitial is ready, it is shown and the progress screen
                            // starts from onInterstitialDismissed. Otherwise the progress screen
                            // starts immediately. Either way, the intent carries "from_where", the
                            // file name and the layout key.
                            if (interstitialAd != null && interstitialAd.isAdLoaded()) {
                                interstitialAd.show();
                            } else {
                                startActivity(progressIntent);
                            }

                        }
                    });
                    dialog.show();
                }
                return false;
            }
        });
        // Images are cached both in memory, using a weak-reference memory cache, and on disk. They
        // are decoded as RGB_565, which uses 2 bytes per pixel instead of 4, and fade in over 400
        // ms. ImageLoader is a singleton, and this configuration is passed to its init.
        ImageLoaderConfiguration.Builder builder = new ImageLoaderConfiguration.Builder(this);
        builder.memoryCache(new WeakMemoryCache());
        DisplayImageOptions.Builder buil = new DisplayImageOptions.Builder();
        buil.cacheOnDisk(true);
        buil.cacheInMemory(true);
        buil.bitmapConfig(Bitmap.Config.RGB_565);
        buil.displayer(new FadeInBitmapDisplayer(400));
        builder.defaultDisplayImageOptions(buil.build());
        ImageLoaderConfiguration config = builder.build();
        imageLoader = ImageLoader.getInstance();
        imageLoader.init(config);
        addVideoLayout = (android.widget.LinearLayout) findViewById(R.id.AddVideo);
        shareAppLayout = (android.widget.LinearLayout) findViewById(R.id.ShareApp);
        rateUsLayout = (android.widget.LinearLayout) findViewById(R.id.RateUs);
        songRecycler = (RecyclerView) findViewById(R.id.song_recycler);
        selectedVideos = new ArrayList<>();

        // Orientation 1 is LinearLayoutManager.VERTICAL, not reversed.
        songRecycler.setLayoutManager(new LinearLayoutManager(this, 1, false));
        songRecycler.setHasFixedSize(true);
        // Drags start from the row's R.id.reorder view. The callback moves one item: with [A, B,
        // C] and from 0 to 2, removing A gives [B, C], and inserting at 2 gives [B, C, A].
        DragSortController dragSortController = new DragSortController();
        dragSortController.handleViewId = R.id.reorder;
        dragSortController.reorderCallback = new DragSortController.ReorderCallback() {
            @Override
            public void onReorder(int from, int to) {
                VideoItem videoItem = videoAdapter.videoList.get(from);
                videoAdapter.videoList.remove(from);
                videoAdapter.videoList.add(to, videoItem);
                videoAdapter.notifyDataSetChanged();
            }
        };
        // The same controller is registered as an item decoration, a touch listener and a scroll
        // listener.
        songRecycler.addItemDecoration(dragSortController);
        songRecycler.addOnItemTouchListener(dragSortController);
        songRecycler.addOnScrollListener(dragSortController.scrollListener);
        videoAdapter = new VideoJoinAdapter(this, selectedVideos, imageLoader);
        songRecycler.setAdapter(videoAdapter);

        // The placement id comes from resources, and loading starts below once the listener has
        // been set.
        interstitialAd = new InterstitialAd(this, getString(R.string.INTERSTITIAL_PLACEMENT_ID));
        interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {

            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // This is the only place the progress screen starts when an ad was shown, so the
                // handoff depends on the user dismissing the ad.
                startActivity(progressIntent);

            }

            @Override
            public void onError(Ad ad, AdError adError) {

            }

            @Override
            public void onAdLoaded(Ad ad) {

            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        });

        if (!interstitialAd.isAdLoaded()) {
            interstitialAd.loadAd();
        }

    }

    /**
     * For the add button, the cap depends on the layout family. The "4" and "four_combine_*" keys
     * allow 4 videos; "3" and the three-slot arrangements allow 3; the two-video keys allow 2. For
     * example, with videoType "3" and three videos already chosen, only the alert appears. Below
     * the cap, the album opens with "video_key" set to "video_collage".
     */
    public void myClickHandler(View v) {
        switch (v.getId()) {
            case R.id.AddVideo:
                if (videoType.equals("4") ||videoType.equals("four_combine_1")|| videoType.equals("four_combine_2")|| videoType.equals("four_combine_3")||videoType.equals("four_combine_4")||videoType.equals("four_combine_5")) {
                    if (selectedVideos.size() >= 4) {
                        AppUtils.showMessage(VideoCollageActivity.this, getResources().getString(R.string.required_alert_4));
                    } else {
                        Intent intent = new Intent(getApplicationContext(), VideoAlbumActivity.class);
                        intent.putExtra("video_key", "video_collage");
                        startActivityForResult(intent, requestCode);
                    }
                } else if (videoType.equals("3")|| videoType.equals("2_top_1_bottom")||videoType.equals("1_left_2_right")||videoType.equals("2_left_1_right")) {

                    if (selectedVideos.size() >= 3) {
                        AppUtils.showMessage(VideoCollageActivity.this, getResources().getString(R.string.required_alert_3));
                    } else {
                        Intent intent = new Intent(getApplicationContext(), VideoAlbumActivity.class);
                        intent.putExtra("video_key", "video_collage");
                        startActivityForResult(intent, requestCode);
                    }
                } else if (videoType.equals("2horizontal")) {
                    if (selectedVideos.size() >= 2) {
                        AppUtils.showMessage(VideoCollageActivity.this, getResources().getString(R.string.min_song_alert));
                    } else {
                        Intent intent = new Intent(getApplicationContext(), VideoAlbumActivity.class);
                        intent.putExtra("video_key", "video_collage");
                        startActivityForResult(intent, requestCode);
                    }
                } else if (videoType.equals("2vertical")) {
                    if (selectedVideos.size() >= 2) {
                        AppUtils.showMessage(VideoCollageActivity.this, getResources().getString(R.string.min_song_alert));
                    } else {
                        Intent intent = new Intent(getApplicationContext(), VideoAlbumActivity.class);
                        intent.putExtra("video_key", "video_collage");
                        startActivityForResult(intent, requestCode);
                    }
                }
                break;
            // Sends the same description and store link as the previous screen's share action,
            // joined without a separator.
            case R.id.ShareApp:
                String body = "Video Editor with Slideshow app is Professional Editing tool for your daily needs with most useful and handy Features to edit your video within minutes.";
                String sub = "https://play.google.com/store/apps/details?id=com.lorlario.videoliveeditor";

                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_TEXT, body + sub);
                startActivity(intent);
                break;
            // Falls back to a toast when no app can open the store page.
            case R.id.RateUs:
                Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=com.lorlario.videoliveeditor");
                Intent goMarket = new Intent(Intent.ACTION_VIEW, uri);
                try {
                    startActivity(goMarket);
                } catch (ActivityNotFoundException e){
                    Toast.makeText(this,"unable to find market app",Toast.LENGTH_LONG).show();
                }
                break;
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
