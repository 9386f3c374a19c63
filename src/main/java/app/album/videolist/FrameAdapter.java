/*
 * Shows a list of image file paths as thumbnails in a RecyclerView and reports taps by position.
 * Each bound row gets a FrameClickListener that forwards its position to the listener field. The
 * owner assigns that field after construction, as GifFragment does.
 */
package app.album.videolist;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import app.album.listener.FrameSelectListener;

import com.bumptech.glide.Glide;
import com.lorlario.videoliveeditor.R;

import app.common.util.share.ShareUtils;

import java.util.ArrayList;

public class FrameAdapter extends RecyclerView.Adapter {
    public FrameSelectListener listener;
    public Context context;
    /**
     * Held by reference, not copied, so removals the owner makes on the same list change what
     * getItemCount reports; the owner must then notify this adapter.
     */
    public ArrayList<String> paths;

    public class FrameViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout frameLayout;
        public ImageView thumbnail;

        public FrameViewHolder(View itemView) {
            super(itemView);
            this.thumbnail = (ImageView) itemView.findViewById(R.id.image);
            this.frameLayout = (LinearLayout) itemView.findViewById(R.id.item_frame);
        }
    }

    public FrameAdapter(ArrayList<String> paths, Context context) {
        this.paths = paths;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return this.paths.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        FrameViewHolder holder = (FrameViewHolder) viewHolder;
        // Glide loads the file path asynchronously and shows ic_default_artwork until the image is
        // ready.
        Glide.with(this.context).load(this.paths.get(position)).placeholder(R.drawable.ic_default_artwork).into(holder.thumbnail);
        // The position is fixed at bind time. After a removal, rows bound earlier keep their old
        // positions until they are rebound, which notifyItemRangeChanged in GifFragment triggers.
        holder.frameLayout.setOnClickListener(new FrameClickListener(this, position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new FrameViewHolder(ShareUtils.inflate(parent, R.layout.item_imagegif_frame, parent, false));
    }
}
