/*
 * Binds a list of image paths to grid tiles, loading each picture with Glide and leaving the
 * number, the state and tap handling to subclasses through bindOrder and onItemClick. The adapter
 * keeps the caller's list itself, not a copy, so a screen that changes paths must notify the
 * adapter. The tap position is read from the holder at click time, not captured at bind time, so
 * it still names the right tile after rows move.
 */
package app.slideshow.video.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.lorlario.videoliveeditor.R;

import java.util.List;

/**
 * The slideshow's photo grid, shared by the photo picker and the arrange screen: one tile per path
 * of the list with its number; the screen sets the number and takes the taps.
 */
public abstract class PhotoAdapter extends RecyclerView.Adapter<PhotoAdapter.PhotoViewHolder> {

    public final FragmentActivity activity;
    public final List<String> paths;

    public PhotoAdapter(FragmentActivity activity, List<String> paths) {
        this.activity = activity;
        this.paths = paths;
    }

    /**
     * Shows the tile's number and state.
     */
    public abstract void bindOrder(PhotoViewHolder holder, String path, int position);

    /**
     * Receives the tapped tile's adapter position, which is RecyclerView.NO_POSITION if the tile
     * is removed before the click is delivered.
     */
    public abstract void onItemClick(int position);

    @Override
    public PhotoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PhotoViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.slideshow_item_photo, parent, false));
    }

    @Override
    public void onBindViewHolder(final PhotoViewHolder holder, int position) {
        String path = paths.get(position);
        // Loading through the activity ties the request to that activity's lifecycle, and a
        // recycled holder gets the new path's image in place of the old one.
        Glide.with(activity).load(path).into(holder.image);
        bindOrder(holder, path, position);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClick(holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return paths.size();
    }

    /**
     * Keeps the tile's picture and number views, looked up once when the holder is created.
     */
    public static class PhotoViewHolder extends RecyclerView.ViewHolder {
        public ImageView image;
        public TextView order;

        public PhotoViewHolder(View view) {
            super(view);
            image = (ImageView) view.findViewById(R.id.iv_photo);
            order = (TextView) view.findViewById(R.id.tv_order);
        }
    }
}
