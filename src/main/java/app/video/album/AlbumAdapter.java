/*
 * Binds one row per album, showing a title and a thumbnail that Glide loads from a local file
 * path, with alternating white and light grey backgrounds. The titles and paths lists run in
 * parallel by adapter position. The item count comes from titles alone, so paths must be at least
 * as long.
 */
package app.video.album;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import com.lorlario.videoliveeditor.R;

import java.util.List;

public class AlbumAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Index i here and in paths describe the same row.
     */
    public List<String> titles;
    public List<String> paths;
    public Context context;

    public class AlbumViewHolder extends RecyclerView.ViewHolder {
        public TextView titleView;
        public ImageView thumbView;
        public LinearLayout layout;

        public AlbumViewHolder(View view) {
            super(view);
            titleView = (TextView) view.findViewById(R.id.tvAlbumTitle);
            thumbView = (ImageView) view.findViewById(R.id.ivThumb);
            layout = (LinearLayout) view.findViewById(R.id.layList2);


        }
    }

    /**
     * The lists are kept by reference, not copied, so the owner's later changes show after a
     * notify.
     */
    public AlbumAdapter(List<String> titles, List<String> paths,
                        Context context) {
        this.titles = titles;
        this.paths = paths;
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
                             int viewType) {
        // attachToRoot is false because RecyclerView attaches the row view itself.
        View itemview = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.album_video_itemalbum, parent, false);
        return new AlbumViewHolder(itemview);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        AlbumViewHolder holder = (AlbumViewHolder) viewHolder;
        titles.get(position);
        holder.titleView.setText(titles.get(position));
        Glide.with(context).load("file://" + paths.get(position))
                .into(holder.thumbView);
        // Alternate row backgrounds
        position = position % 2;
        // Both parities set a colour so a recycled row never keeps its old one. For example,
        // position 3 gives 1, so the row is grey.
        if (position == 0)
            holder.layout.setBackgroundColor(Color.parseColor("#ffffff"));

        if (position != 0)
            holder.layout.setBackgroundColor(Color.parseColor("#f5f5f5"));
    }

    @Override
    public int getItemCount() {
        return titles.size();
    }
}
