/*
 * Lets the user build an ordered list of videos, choose an output name and hand the joining job to
 * ShowVideoProgressActivity. onCreate sets up the toolbar save action, the image loader, a
 * drag-reorderable list and an interstitial ad. Tapping the add tile opens VideoAlbumActivity for
 * a result, and onActivityResult looks the returned path up in MediaStore and appends the row
 * unless its title is already listed. Saving needs at least two entries and builds progressIntent,
 * which starts either right away or when the loaded ad is dismissed. The static videoItems list is
 * the state that the adapter, the reorder callback and the save flow all read.
 */
package com.lorlario.videoliveeditor.video.joiner;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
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

import app.common.util.share.ShareUtils;
import app.editor.core.AppUtils;
import app.editor.core.DragSortController;
import app.video.album.VideoItem;
import app.editor.core.video.adapter.VideoJoinAdapter;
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

public class VideoJoinerActivity extends AppCompatActivity {

    public RecyclerView recyclerView;
    public Cursor cursor;
    /**
     * Static, but onCreate replaces it with an empty list, so every new screen starts with no
     * videos even though the list outlives the instance.
     */
    public static ArrayList<VideoItem> videoItems;

    public VideoJoinAdapter adapter;
    public LinearLayout addVideoLayout, shareAppLayout, rateUsLayout;
    public ImageLoader imageLoader;

    public InterstitialAd interstitialAd;
    /**
     * Kept as a field rather than a local because the ad listener's onInterstitialDismissed starts
     * it later, after the save dialog has already built it.
     */
    public Intent progressIntent;

    @SuppressLint("WrongConstant")
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 matches the startActivityForResult call in myClickHandler, and -1 is the
        // value of Activity.RESULT_OK, so only a finished album pick with data gets through.
        if (requestCode == 1 && resultCode == -1 && data != null) {
            Bundle extras = data.getExtras();
            if (extras != null) {
                boolean isContained = false;
                // Wraps the returned path in % so the LIKE selection matches any _data value that
                // contains it; for example, "/a/b.mp4" becomes "%/a/b.mp4%".
                String[] strings = new String[]{ShareUtils.newStringBuilder("%").append(extras.getString("videopath")).append("%").toString()};
                // The projection order fixes the column indices read below (0 id, 1 data, 2 title,
                // 3 size, 4 duration, 5 resolution), and sorting by _id DESC puts the newest
                // matching row first.
                cursor = getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, new String[]{"_id", "_data", "title", "_size", "duration", "resolution"}, "_data like?", strings, " _id DESC");
                // A null cursor (no media provider) adds nothing.
                if (cursor != null && cursor.getCount() > 0) {
                    // Only the first row is used, which is the highest _id when several paths
                    // contain the picked one.
                    cursor.moveToFirst();
                    try {
                        // Duplicates are detected by title, not by path, so two different files
                        // that share a title count as the same video.
                        for (int count = 0; count < videoItems.size(); count++) {
                            if (videoItems.get(count).title.equals(cursor.getString(2))) {
                                isContained = true;
                                break;
                            }
                        }
                    } catch (Exception e) {
                        // a failed comparison counts as not yet added
                    }
                    // On a duplicate the list is left unchanged and only a message is shown.
                    if (isContained)
                        AppUtils.showMessage(this, getResources().getString(R.string.already_added_video));
                    else {
                        // The constructor arguments follow the projection indices above; the size
                        // is read as a string and the duration as an int.
                        videoItems.add(new VideoItem(cursor.getLong(0), cursor.getString(1), cursor.getString(2), cursor.getString(3), cursor.getInt(4), cursor.getString(5)));
                        // Pointing the adapter at the same list object means later reorders in the
                        // drag callback also change videoItems, which the save flow reads.
                        adapter.videoList = videoItems;
                        adapter.notifyDataSetChanged();
                    }
                }
                if (cursor != null)
                    cursor.close();
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.video_activity_join);
        Toolbar toolbar = findViewById(R.id.toolbar);
        ((TextView) toolbar.findViewById(R.id.toolbar_title)).setText("Video Joiner");

        toolbar.inflateMenu(R.menu.menu_save);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_black_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                VideoJoinerActivity.this.onBackPressed();
            }
        });

        Menu menu = toolbar.getMenu();
        MenuItem saveMenuItem = menu.findItem(R.id.item_save);
        saveMenuItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuitem) {
                // Joining needs at least two entries; with zero or one, only the min_song_alert
                // message appears.
                if (videoItems.size() < 2) {
                    AppUtils.showMessage(VideoJoinerActivity.this, getResources().getString(R.string.min_song_alert));
                } else {
                    Dialog dialog = new Dialog(VideoJoinerActivity.this, R.style.NewDialog);
                    dialog.setContentView(R.layout.dialog_enter_file_name);
                    dialog.setCanceledOnTouchOutside(false);
                    // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so the dialog spans the screen
                    // width and is as tall as its content.
                    dialog.getWindow().setLayout(-1, -2);
                    TextView okTextView = (TextView) dialog.findViewById(R.id.ok_text);
                    final TextView errorMessageTextView = (TextView) dialog.findViewById(R.id.error_message_text);
                    final CustomEditText stringEditView = (CustomEditText) dialog.findViewById(R.id.filename_edittext);
                    ((ImageView) dialog.findViewById(R.id.cancel_image)).setOnClickListener(new View.OnClickListener() {
                        public void onClick(View view) {
                            dialog.dismiss();
                        }
                    });
                    ((ImageView) dialog.findViewById(R.id.convert_image)).setImageResource(R.drawable.ic_join);
                    // The suggested file name is the title of the entry currently first in the
                    // list, after any drag reordering.
                    stringEditView.setText(videoItems.get(0).title);
                    okTextView.setOnClickListener(new View.OnClickListener() {

                        @SuppressLint({"WrongConstant"})
                        public void onClick(View view) {
                            // An empty name keeps the dialog open and shows the inline error;
                            // whitespace-only text is not treated as empty.
                            String fileNameStr = stringEditView.getText().toString();
                            if (fileNameStr.isEmpty()) {
                                errorMessageTextView.setVisibility(View.VISIBLE);
                                AppUtils.showInputError(stringEditView, errorMessageTextView);
                            } else {
                                dialog.dismiss();
                                progressIntent = new Intent(VideoJoinerActivity.this, ShowVideoProgressActivity.class);
                                progressIntent.putExtra("from_where", "video_joiner");
                                progressIntent.putExtra("file_name", fileNameStr);
                                // The output resolution is taken from the first video only.
                                progressIntent.putExtra("file_reolutions", videoItems.get(0).resolution);

                                // When an ad is ready, the progress screen is started from the
                                // ad's dismiss callback instead, so it opens exactly once on
                                // either path.
                                if (interstitialAd != null && interstitialAd.isAdLoaded())
                                    interstitialAd.show();
                                else
                                    startActivity(progressIntent);
                            }
                        }
                    });
                    dialog.show();
                }
                // Returning false reports the click as not consumed.
                return false;
            }
        });

        // The image loader is configured here, before the adapter that receives it is created
        // below.
        ImageLoaderConfiguration.Builder builder = new ImageLoaderConfiguration.Builder(this);
        // A weak-reference memory cache lets thumbnail bitmaps be reclaimed under memory pressure.
        builder.memoryCache(new WeakMemoryCache());
        DisplayImageOptions.Builder optionsBuilder = new DisplayImageOptions.Builder();
        optionsBuilder.cacheInMemory(true);
        optionsBuilder.cacheOnDisk(true);
        // RGB_565 uses 2 bytes per pixel instead of 4 for ARGB_8888, which halves thumbnail memory
        // but drops alpha.
        optionsBuilder.bitmapConfig(Bitmap.Config.RGB_565);
        optionsBuilder.displayer(new FadeInBitmapDisplayer(400));
        builder.defaultDisplayImageOptions(optionsBuilder.build());
        ImageLoaderConfiguration config = builder.build();
        // ImageLoader is a process-wide singleton, so this init applies the configuration to the
        // shared instance.
        imageLoader = ImageLoader.getInstance();
        imageLoader.init(config);

        addVideoLayout = (LinearLayout) findViewById(R.id.AddVideo);
        shareAppLayout = (LinearLayout) findViewById(R.id.ShareApp);
        rateUsLayout = (LinearLayout) findViewById(R.id.RateUs);
        recyclerView = (RecyclerView) findViewById(R.id.song_recycler);
        // The list must exist before the adapter and the save handler use it; onActivityResult
        // adds to it later.
        videoItems = new ArrayList<>();

        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerView.setHasFixedSize(true);

        DragSortController dragSortController = new DragSortController();
        // Drags start only from the item view with id reorder, not from the whole row.
        dragSortController.handleViewId = R.id.reorder;
        dragSortController.reorderCallback = new DragSortController.ReorderCallback() {
            @Override
            public void onReorder(int fromPosition, int toPosition) {
                // Moves by removing, then inserting at the target index; for example, [A,B,C] from
                // 0 to 2 gives [B,C] and then [B,C,A].
                VideoItem item = adapter.videoList.get(fromPosition);
                adapter.videoList.remove(fromPosition);
                adapter.videoList.add(toPosition, item);
                adapter.notifyDataSetChanged();
            }
        };
        // The controller is registered as decoration, touch listener and scroll listener so it can
        // draw, react to drags and follow scrolling.
        recyclerView.addItemDecoration(dragSortController);
        recyclerView.addOnItemTouchListener(dragSortController);
        recyclerView.addOnScrollListener(dragSortController.scrollListener);

        adapter = new VideoJoinAdapter(this, videoItems, imageLoader);
        recyclerView.setAdapter(adapter);


        // Created on every onCreate; the placement id comes from string resources.
        interstitialAd = new com.facebook.ads.InterstitialAd(VideoJoinerActivity.this, getString(R.string.INTERSTITIAL_PLACEMENT_ID));
        interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {

            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Starts the intent that the save dialog stored; this callback is the only path to
                // the progress screen when an ad was shown.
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

        // The ad is requested up front so it may already be loaded by the time the user saves.
        if (!interstitialAd.isAdLoaded()) {
            interstitialAd.loadAd();
        }

    }


    /**
     * Dispatches on the clicked view's id across the add, share and rate tiles; any other id does
     * nothing.
     */
    public void myClickHandler(View view) {
        int id = view.getId();
        if (id == R.id.AddVideo) {
            Intent intent = new Intent(this, VideoAlbumActivity.class);
            intent.putExtra("video_key", "video_joiner");
            // The result comes back through onActivityResult under request code 1.
            startActivityForResult(intent, 1);
        } else if (id == R.id.ShareApp) {
            // Builds a plain-text share message from a fixed description and the store link, and
            // lets the system chooser pick the app.
            String shareBody = ShareUtils.concat("Video Editor with Slideshow app is Professional Editing tool for your daily needs with most useful and handy Features to edit your video within minutes.", "https://play.google.com/store/apps/details?id=com.example.clipmaker");
            Intent sharingIntent = new Intent();
            sharingIntent.setAction(Intent.ACTION_SEND);
            sharingIntent.setType("text/plain");
            sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
            startActivity(sharingIntent);
        } else if (id == R.id.RateUs) {
            Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=com.example.clipmaker");
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            // Without an app that can open the store link, startActivity throws, and a toast is
            // shown instead of crashing.
            try {
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(this, "unable to find market app", Toast.LENGTH_LONG).show();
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
}
