/*
 * Builds the screen in onCreate, then fills it asynchronously. LoadFilesTask runs collectFilePaths
 * on a worker thread, and its onPostExecute installs the paths in a FramePagerAdapter positioned
 * at startPosition. filePaths is null until that task finishes, and the share, delete and back
 * handlers all read it together with the pager's current item. Deletion itself is handed to
 * DeleteImageListener with the chosen index. Back navigation goes to SaveVideoFileActivity instead
 * of the previous screen once the list has loaded empty.
 */
package com.lorlario.videoliveeditor.video.savevideofile;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;
import androidx.viewpager.widget.ViewPager;

import app.editor.core.AppUtils;
import app.editor.common.tools.CancelClickListener;
import app.album.videolist.DeleteImageListener;
import app.editor.core.video.videolist.FramePagerAdapter;

import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.lorlario.videoliveeditor.R;

import java.io.File;
import java.util.ArrayList;

/**
 * Pages through the files in AppUtils.gifFolderPath, opening at the position passed in the
 * intent. It offers share, delete, arrow navigation and a banner ad, and switches to the no-data
 * layout when the folder holds no files.
 */
public class ExtractedFramePreviewActivity extends AppCompatActivity {
    /**
     * Null until LoadFilesTask finishes. Share and delete index it with pager.getCurrentItem(),
     * which relies on it matching the adapter's pages.
     */
    public ArrayList<String> filePaths;
    public FramePagerAdapter pagerAdapter;
    /**
     * The raw folder listing set by collectFilePaths, including any directories and .nomedia, none
     * of which reach filePaths.
     */
    public File[] mediaFiles;
    public ViewPager pager;
    public LinearLayout noDataLayout,mainContentLayout;
    public RelativeLayout rightArrowLayout,leftArrowLayout,deleteLayout,shareLayout;
    public Bundle intentExtras;
    /**
     * Page to open first; it stays 0 when the intent has no extras or no "position" key.
     */
    public int startPosition;
    public Toolbar toolbar;
    public AdView bannerAdView;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.video_activity_extracted_frame_preview);
        intentExtras=getIntent().getExtras();
        if(intentExtras!=null) {
            String inputPath = getIntent().getStringExtra("save_file_path");
            startPosition = intentExtras.getInt("position",0);

        }

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        ((TextView) toolbar.findViewById(R.id.toolbar_title)).setText("Preview");

        toolbar.inflateMenu(R.menu.menu);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_black_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        MenuItem itemShare = toolbar.getMenu().findItem(R.id.action_share);
        itemShare.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {

            @Override
            public boolean onMenuItemClick(MenuItem arg0) {
                String shareBody = "Video Editor with Slideshow app is Professional Editing tool for your daily needs with most useful and handy Features to edit your video within minutes." + "https://play.google.com/store/apps/details?id=com.lorlario.videoliveeditor";
                Intent sharingIntent = new Intent();
                sharingIntent.setAction(Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                startActivity(sharingIntent);
                return false;
            }
        });

        MenuItem itemRate = toolbar.getMenu().findItem(R.id.action_rate);
        itemRate.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {

            @Override
            public boolean onMenuItemClick(MenuItem arg0) {
                Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=com.lorlario.videoliveeditor");
                Intent goMarket = new Intent(Intent.ACTION_VIEW, uri);
                try {
                    startActivity(goMarket);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(ExtractedFramePreviewActivity.this, "unable to find market app", Toast.LENGTH_LONG).show();
                }
                return false;
            }
        });

        rightArrowLayout=(RelativeLayout)findViewById(R.id.right_arrow);
        leftArrowLayout=(RelativeLayout)findViewById(R.id.left_arrow);
        noDataLayout=(LinearLayout)findViewById(R.id.no_data_relative);
        mainContentLayout=(LinearLayout)findViewById(R.id.main_content_layout);

        pager = (ViewPager)findViewById(R.id.pager);
        deleteLayout=(RelativeLayout)findViewById(R.id.delete_layout);

        shareLayout=(RelativeLayout)findViewById(R.id.share_layout);
        // Any failure while building the share intent, including filePaths still being null, is
        // caught and only logged.
        shareLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Intent share = new Intent(Intent.ACTION_SEND);
                    // The MIME type is always image/gif, whatever the current file holds.
                    share.setType("image/gif");
                    share.putExtra(Intent.EXTRA_STREAM,
                            Build.VERSION.SDK_INT < Build.VERSION_CODES.N?
                                    Uri.fromFile(new File(filePaths.get(pager.getCurrentItem())))
                                    :
                                    FileProvider.getUriForFile(ExtractedFramePreviewActivity.this,"com.lorlario.videoliveeditor.provider",new File(filePaths.get(pager.getCurrentItem()))));
                    startActivity(Intent.createChooser(share, getResources().getString(R.string.share)));
                }
                catch (Exception e){
                    e.printStackTrace();
                }

            }
        });

        deleteLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // Captured when the dialog opens, so the confirm message and DeleteImageListener
                // refer to the page shown at tap time.
                final int current_position=pager.getCurrentItem();

                final Dialog dialog = new Dialog((ExtractedFramePreviewActivity.this), R.style.NewDialog);
                dialog.setContentView(R.layout.dialog_permission_alert);
                dialog.setCanceledOnTouchOutside(false);
                dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
                ImageView convertImage=(ImageView)dialog.findViewById(R.id.convert_image);
                convertImage.setImageResource(R.drawable.ic_delete_video);
                TextView messageText=(TextView)dialog.findViewById(R.id.message_text);
                TextView okText=(TextView)dialog.findViewById(R.id.ok_text);
                okText.setAllCaps(true);
                okText.setText(getResources().getString(R.string.delete));
                ImageView cancelButton = (ImageView) dialog.findViewById(R.id.cancel_image);
                cancelButton.setOnClickListener(new CancelClickListener(ExtractedFramePreviewActivity.this,dialog));
                // The confirm text shows the full absolute path of the file to be deleted.
                messageText.setText(getResources().getString(R.string.delete_alert)+"\n\n" + filePaths.get(current_position)+" ?");
                ((TextView)dialog.findViewById(R.id.processname)).setText(getResources().getString(R.string.delete));
                // The actual deletion, and whatever refresh follows it, happen in
                // DeleteImageListener, which receives this activity, the dialog and the captured
                // index.
                okText.setOnClickListener(new DeleteImageListener(ExtractedFramePreviewActivity.this,dialog,current_position));


                dialog.show();

            }
        });
        rightArrowLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ViewPager clamps the index, so tapping right on the last page, or left on the
                // first page below, leaves the page unchanged.
                pager.setCurrentItem(pager.getCurrentItem()+1);
            }
        });

        leftArrowLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pager.setCurrentItem(pager.getCurrentItem()-1);
            }
        });
        // Starts the background listing; doInBackground ignores the "" argument.
        new LoadFilesTask().execute("");

        // Instantiate an AdView view
        bannerAdView= new AdView(this, getString(R.string.BANNER_PLACEMENT_ID), AdSize.BANNER_HEIGHT_50);


        // Find the Ad Container
        FrameLayout adContainer = (FrameLayout) findViewById(R.id.ad_view_container);

        // Add the ad view to your activity layout
        adContainer.addView(bannerAdView);

        // Request an ad
        bannerAdView.loadAd();
    }

    @Override
    public void onDestroy() {

        super.onDestroy();

    }
    @Override
    public void onBackPressed() {
        // Applies only after a load that found no files; while loading (filePaths null), back
        // behaves normally. CLEAR_TOP removes activities above an existing SaveVideoFileActivity
        // in the task, and finish() closes this screen.
        if (filePaths!=null && filePaths.size()==0){
            Intent i=new Intent(getApplicationContext(), SaveVideoFileActivity.class);
            i.putExtra("show_type","video");
            i.putExtra("fragment_postion",11);
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(i);
            finish();
        }else {
            super.onBackPressed();
        }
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
     * Static, but writes the listing into the given activity's mediaFiles. listFiles() returns
     * null for a missing or unreadable folder, which yields an empty list. Paths keep listFiles()
     * order and are not sorted.
     */
    public static ArrayList collectFilePaths(ExtractedFramePreviewActivity extractedFramePreviewActivity) {
        ArrayList<String> allPath = new ArrayList<String>();
        extractedFramePreviewActivity.mediaFiles=(new File(AppUtils.gifFolderPath)).listFiles();
        if ( extractedFramePreviewActivity.mediaFiles != null){
            // There are some files here, add them to the list
            for (int i = 0; i <  extractedFramePreviewActivity.mediaFiles.length; i++) {
                // Only add files, skip any directories
                if ( extractedFramePreviewActivity.mediaFiles[i].isFile()) {
                    // Only add the file if it isn't the hidden .nomedia file.
                    if (!   extractedFramePreviewActivity.mediaFiles[i].getName().equalsIgnoreCase(".nomedia")) {
                        allPath.add(  extractedFramePreviewActivity.mediaFiles[i].getAbsolutePath());
                    }
                }
            }
        }
        return allPath;

    }
    /**
     * A raw AsyncTask: doInBackground runs on a worker thread and onPostExecute on the main
     * thread, so views are touched only in onPostExecute.
     */
    public class LoadFilesTask extends AsyncTask{
        @Override
        public void onPreExecute() {

        }

        @Override
        public Object doInBackground(Object[] params) {

            // Assigned from the worker thread; the UI reads it after onPostExecute runs.
            filePaths = collectFilePaths(ExtractedFramePreviewActivity.this);
            return "Executed";
        }

        @Override
        public void onPostExecute(Object obj) {


            // A null or empty list shows the no-data layout and leaves the pager without an
            // adapter.
            if((filePaths!=null) && (filePaths.size()!=0)) {

                pagerAdapter = new FramePagerAdapter(ExtractedFramePreviewActivity.this, filePaths);
                pager.setAdapter(pagerAdapter);
                // Set after setAdapter so there are pages to select; ViewPager clamps a
                // startPosition past the last file to the last page.
                pager.setCurrentItem(startPosition);
                mainContentLayout.setVisibility(View.VISIBLE);
                noDataLayout.setVisibility(View.GONE);

            }
            else {
                mainContentLayout.setVisibility(View.GONE);
                noDataLayout.setVisibility(View.VISIBLE);

            }
        }
    }
}
