/*
 * Binds each picked clip to one row: its title, its length formatted from the duration, and a
 * thumbnail the given ImageLoader loads from the clip's file path. The list and the loader are
 * held by reference, so the rows show whatever order the list has when they are next bound.
 */
package app.editor.core.video.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.video.album.VideoItem;

import b.v.MediaTimeUtils;

import com.lorlario.videoliveeditor.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * The clips picked for a join or a collage, in order: thumbnail, title, length, and the handle
 * the DragSortController drags a row by.
 */
public class VideoJoinAdapter extends RecyclerView.Adapter<VideoJoinAdapter.ViewHolder> {

    public Context context;
    /**
     * Shared with the caller, not copied, so a reorder must change this list and notify the
     * adapter for the rows to follow.
     */
    public ArrayList<VideoItem> videoList;
    public ImageLoader imageLoader;

    public VideoJoinAdapter(Context context, ArrayList<VideoItem> videoList, ImageLoader imageLoader) {
        this.context = context;
        this.videoList = videoList;
        this.imageLoader = imageLoader;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView imagePreview;
        public TextView fileName, duration;

        /**
         * Resolves the three views once per row view, so binding only sets their values.
         */
        public ViewHolder(View view) {
            super(view);
            imagePreview = view.findViewById(R.id.image_preview);
            fileName = view.findViewById(R.id.file_name);
            duration = view.findViewById(R.id.duration);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.video_item_join, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        VideoItem item = videoList.get(position);
        holder.fileName.setText(item.title);
        holder.duration.setText(MediaTimeUtils.formatDuration((int) item.duration));
        imageLoader.displayImage("file://" + item.path, holder.imagePreview);
    }

    @Override
    public int getItemCount() {
        // Counts the live list, so any change to it must be followed by a notify before the next
        // layout.
        return videoList.size();
    }
}
