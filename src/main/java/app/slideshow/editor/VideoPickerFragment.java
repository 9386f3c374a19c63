/*
 * Shows the filter names in a horizontal list, checking the row whose index equals the adapter's
 * selectedIndex. A RecyclerItemClickHelper is attached to that list with a PickerClickListener,
 * which holds this fragment and, through it, the preview's player stored in setupViews.
 */
package app.slideshow.editor;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.slideshow.video.RecyclerItemClickHelper;

import com.lorlario.videoliveeditor.R;
import com.lorlario.videoliveeditor.slideshow.activity.PreviewActivity;
import com.lorlario.videoliveeditor.slideshow.view.SlidePlayerView;

/**
 * Filter tab: a tapped filter row is applied to the preview's player (RecyclerItemClickHelper).
 */
public class VideoPickerFragment extends BaseSlideFragment {

    public PreviewActivity preview;
    public SlidePlayerView previewView;
    public PickerSelectionState pickerAdapter;
    public int selectedPosition = -1;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Throws ClassCastException if the host is any other activity.
        preview = (PreviewActivity) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.slideshow_fragment_filter, container, false);
    }

    @Override
    public void setupViews() {
        // Kept so the click listener can reach the player through its fragment.
        previewView = preview.videoPlayer;
        RecyclerView filterList = (RecyclerView) findView(R.id.rv_filters);
        filterList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        // The click callback is set before any row attaches, so every row gets it.
        new RecyclerItemClickHelper(filterList).itemClickListener = new PickerClickListener(this);
        // selectedIndex starts at -1, so no row is checked at first.
        pickerAdapter = new PickerSelectionState(getResources().getStringArray(R.array.slideshow_filters));
        filterList.setAdapter(pickerAdapter);
    }

    public static class PickerClickListener implements RecyclerItemClickHelper.ItemClickCallback {
        public final VideoPickerFragment fragment;

        /**
         * Holds the fragment to reach its adapter and player.
         */
        public PickerClickListener(VideoPickerFragment fragment) {
            this.fragment = fragment;
        }
    }

    /**
     * The filter names; the row at selectedIndex (-1 for none) shows checked.
     */
    public static class PickerSelectionState extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        public int selectedIndex = -1;
        public final String[] names;

        public PickerSelectionState(String[] names) {
            this.names = names;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // An empty anonymous subclass, because RecyclerView.ViewHolder is abstract.
            return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.slideshow_item_filter, parent, false)) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            CheckedTextView name = (CheckedTextView) holder.itemView;
            name.setText(names[position]);
            // Moving the check needs a rebind after selectedIndex changes; rows are not updated on
            // their own.
            name.setChecked(position == selectedIndex);
        }

        @Override
        public int getItemCount() {
            return names.length;
        }
    }
}
