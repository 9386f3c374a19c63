/*
 * Binds a list of video items to rows showing a thumbnail, title, duration, size and file
 * extension, and gives each row click handlers for playing and for a menu. A row click stores the
 * index in selectedIndex. It then either shows the loaded interstitial ad, whose close callback
 * calls playVideo, or calls playVideo directly. The videos list is shared with the delete and
 * rename listeners, which change it and then call notifyDataSetChanged.
 */
package app.album.videolist;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.lorlario.videoliveeditor.R;
import com.lorlario.videoliveeditor.video.VideoPlayActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

import java.text.DecimalFormat;
import java.util.ArrayList;

import app.common.util.share.ShareUtils;
import app.video.album.VideoItem;

public class VideoAdapter extends RecyclerView.Adapter {

    public Context context;
    public ImageLoader imageLoader;
    public InterstitialAd interstitialAd;

    /**
     * Index into videos of the last clicked row; playVideo reads it, possibly only after the ad
     * closes.
     */
    public int selectedIndex;
    public ArrayList<VideoItem> videos;
    public VideoAdapter(Context context, ArrayList<VideoItem> videos, ImageLoader loader) {
        this.videos = videos;
        this.context = context;
        this.imageLoader = loader;

        // One ad per adapter. A load is requested at construction only when none is already
        // loading or loaded.
        interstitialAd = new InterstitialAd(context);
        interstitialAd.setAdUnitId(context.getString(R.string.InterstitialAd));
        // Play the selected video once the ad is done
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                // Closing the ad is what starts playback, so the video plays after the ad rather
                // than behind it.
                playVideo();
            }
        });
        if (!interstitialAd.isLoading() && !interstitialAd.isLoaded()) {
            AdRequest adRequest = ShareUtils.buildAdRequest();
            interstitialAd.loadAd(adRequest);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View itemView = ShareUtils.inflate(parent, R.layout.album_video_itemvideo, parent, false);

        return new VideoViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        VideoViewHolder itemHolder = (VideoViewHolder) holder;

        DisplayImageOptions.Builder options = new DisplayImageOptions.Builder();
        options.showImageForEmptyUri(0);
        options.cacheInMemory(true);
        options.showImageOnLoading(R.color.black);
        options.cacheOnDisk(true);
        options.resetViewBeforeLoading(true);
        options.imageScaleType(ImageScaleType.EXACTLY);
        options.bitmapConfig(Bitmap.Config.ARGB_8888);
        options.delayBeforeLoading(100);
        options.postProcessor(new ThumbnailScaler(this));
        options.displayer(new SimpleBitmapDisplayer());

        // The thumbnail is loaded from the media store content URI built from the item id. It is
        // cached in memory and on disk, shows black while loading, and is scaled to 100 pixels
        // afterwards.
        imageLoader.displayImage(Uri.withAppendedPath(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, String.valueOf(videos.get(position).id)).toString(), itemHolder.preview, options.build());

        // Even rows get white and odd rows light grey, giving alternating stripes.
        if (position % 2 == 0) {
            itemHolder.cellLayout.setBackgroundColor(Color.parseColor("#ffffff"));
        } else {
            itemHolder.cellLayout.setBackgroundColor(Color.parseColor("#f5f5f5"));

        }

        itemHolder.fileName.setText(videos.get(position).title);



        // Duration is in milliseconds; for 3725000 ms, totalSecs is 3725, hours 1, minutes 2 and
        // seconds 5.
        long totalSecs = videos.get(position).duration / 1000;

        long hours = totalSecs / 3600;

        long minutes = (totalSecs % 3600) / 60;

        long seconds = totalSecs % 60;

        // Both format strings get the same five arguments: hours, total minutes, minutes within
        // the hour, total seconds and seconds within the minute. The short one is used when hours
        // is zero.
        itemHolder.duration.setText(String.format(context.getResources().getString

                (hours == 0 ? R.string.durationformatshort : R.string.durationformatlong), hours, totalSecs / 60, minutes, totalSecs, seconds));

        // Size is stored as text; a value that is not a number makes parseLong throw.
        long size = Long.parseLong(videos.get(position).size);

        String s;

        if (size <= 0) {

            s = "0";

        } else {

            String[] units = new String[]{"B", "KB", "MB", "GB", "TB"};

            // The unit index is the floor of log base 1024 of size. For 1536000 bytes it is 2, and
            // 1536000 / 1048576 = 1.46 formats as 1.5 MB.
            int digitGroups = (int) (Math.log10(size) / Math.log10(1024));

            s = new DecimalFormat("#,##0.#").format(size / Math.pow(1024, digitGroups)) + " " + units[digitGroups];
        }

        itemHolder.sizeText.setText(s);

        String imgurl = videos.get(position).path;

        // The label is the text after the last dot of the path; with no dot, lastIndexOf gives -1
        // and the whole path is shown.
        itemHolder.formatText.setText(imgurl != null ? imgurl.substring(imgurl.lastIndexOf(".")  + 1, imgurl.length()) : "");

        // Listeners are made anew on each bind with the bound position fixed in them.
        itemHolder.cellLayout.setOnClickListener(new VideoItemClickListener(VideoAdapter.this,position));

        itemHolder.menuLayout.setOnClickListener(new VideoMenuClickListener(VideoAdapter.this, position));

    }

    @Override
    public int getItemCount() {
        return videos.size();
    }

    public class VideoViewHolder extends RecyclerView.ViewHolder {

        public ImageView preview;
        public TextView fileName;
        public TextView duration;
        public TextView sizeText;
        public TextView formatText;
        public LinearLayout cellLayout;
        public LinearLayout menuLayout;

        public VideoViewHolder(View itemView) {

            super(itemView);

            preview = (ImageView) itemView.findViewById(R.id.image_preview);
            fileName = (TextView) itemView.findViewById(R.id.file_name);
            duration = (TextView) itemView.findViewById(R.id.duration);
            sizeText = (TextView) itemView.findViewById(R.id.video_size);
            formatText = (TextView) itemView.findViewById(R.id.formate_text);
            cellLayout = (LinearLayout) itemView.findViewById(R.id.cell_layout);
            menuLayout = (LinearLayout) itemView.findViewById(R.id.menu_layout);

        }
    }

    /**
     * Starts the player activity with the path of the item at selectedIndex as the path extra.
     */
    public final void playVideo(){
        Intent in = new Intent(context, VideoPlayActivity.class);
        in.putExtra("path", videos.get(selectedIndex).path);
        context.startActivity(in);
    }
}
