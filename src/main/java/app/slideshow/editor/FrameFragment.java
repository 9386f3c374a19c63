/*
 * Lists the available frame overlays in a horizontal strip inside the preview screen. setupViews
 * builds the list from FrameResources.frames, and the adapter loads each frame's drawable with
 * Glide. Each item gets a FrameClickListener that pushes the chosen frame into the preview
 * activity's frame view and records it there. The fragment must be attached to a PreviewActivity
 * before setupViews runs, because onAttach casts the activity and setupViews passes it to the
 * adapter.
 */
package app.slideshow.editor;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.slideshow.video.FrameResources;

import com.bumptech.glide.Glide;
import com.lorlario.videoliveeditor.R;
import com.lorlario.videoliveeditor.slideshow.activity.PreviewActivity;

public class FrameFragment extends BaseSlideFragment {

    public PreviewActivity preview;
    public RecyclerView frameList;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        preview = (PreviewActivity) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.slideshow_fragment_frame, container, false);
    }

    @Override
    public void setupViews() {
        // setupViews runs from onViewCreated, so the inflated layout is already there to search.
        frameList = (RecyclerView) findView(R.id.rv_free_frame);

        // Horizontal and not reversed, so item 0 sits at the left edge.
        frameList.setLayoutManager(new LinearLayoutManager(preview, LinearLayoutManager.HORIZONTAL, false));
        frameList.setAdapter(new FrameAdapter(preview, FrameResources.frames));
        frameList.setVisibility(View.VISIBLE);
    }

    /**
     * An inner, non-static class, so each adapter holds a reference to its enclosing fragment.
     */
    public class FrameAdapter extends RecyclerView.Adapter {

        public PreviewActivity activity;
        /**
         * Drawable resource ids, one per item; the array length is the item count.
         */
        public int frameIds[];

        public FrameAdapter(PreviewActivity activity, int[] frameIds) {
            this.frameIds = frameIds;
            this.activity = activity;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.slideshow_item_free_frame, parent, false);
            return new FrameViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            FrameViewHolder viewHolder = (FrameViewHolder) holder;
            int frameId = this.frameIds[position];

            // The placeholder drawable shows until Glide has loaded the frame.
            Glide.with(activity)
                    .load(frameIds[position])
                    .placeholder(R.drawable.placebackground)
                    .into(viewHolder.image);

            // A new listener is made on each bind, so a recycled holder always acts on the frame
            // now at its position.
            viewHolder.image.setOnClickListener(new FrameClickListener(this, frameId));
        }

        @Override
        public int getItemCount() {
            return frameIds.length;
        }

        /**
         * Holds the views of one list item, looked up once when the holder is created.
         */
        public class FrameViewHolder extends RecyclerView.ViewHolder {
            public ImageView image;
            public CardView cardView;

            public FrameViewHolder(View view) {
                super(view);
                image = (ImageView) view.findViewById(R.id.ivImage);
                cardView = (CardView) view.findViewById(R.id.card_view);
            }
        }
    }
}
