package app.slideshow.video;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.slideshow.video.filter.VideoFilter;
import app.slideshow.editor.VideoPickerFragment.PickerClickListener;
import app.slideshow.editor.VideoPickerFragment.PickerSelectionState;

import com.lorlario.videoliveeditor.R;

/**
 * Support recyclerview onClick
 */

public class RecyclerItemClickHelper {
    public ItemClickCallback itemClickListener;
    public ItemLongClickCallback itemLongClickListener;
    public final RecyclerView recyclerView;


    public interface ItemClickCallback {

    }

    public interface ItemLongClickCallback {
        boolean onItemLongClick(RecyclerView recyclerView, int position, View v);
    }

    /**
     * Tags the RecyclerView with this helper and registers attachListener.
     */
    public RecyclerItemClickHelper(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        this.recyclerView.setTag(R.anim.design_snackbar_out, this);
        this.recyclerView.addOnChildAttachStateChangeListener(attachListener);
    }

    /**
     * onChildViewAttachedToWindow sets the shared listeners only for callbacks already set. A
     * callback set later does not reach views that it has already handled.
     */
    public RecyclerView.OnChildAttachStateChangeListener attachListener = new RecyclerView.OnChildAttachStateChangeListener() {
        @Override
        public void onChildViewAttachedToWindow(View view) {
            if (itemClickListener != null)
                view.setOnClickListener(viewClickListener);
            if (itemLongClickListener != null)
                view.setOnLongClickListener(viewLongClickListener);
        }

        @Override
        public void onChildViewDetachedFromWindow(View view) {
        }
    };

    public View.OnClickListener viewClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (itemClickListener != null) {
                int postion = recyclerView.getChildViewHolder(v).getAdapterPosition();
                // Select the tapped item, refresh its row and apply its filter to the preview.
                PickerClickListener listener = (PickerClickListener) itemClickListener;
                listener.fragment.selectedPosition = postion;
                PickerSelectionState pickerAdapter = listener.fragment.pickerAdapter;
                int previous = pickerAdapter.selectedIndex;
                // -1 means nothing was selected. Otherwise, the old row is refreshed before the new
                // index is stored.
                if (previous != -1) {
                    pickerAdapter.notifyItemChanged(previous);
                }
                if (pickerAdapter.selectedIndex != postion) {
                    pickerAdapter.selectedIndex = postion;
                }
                pickerAdapter.notifyItemRangeChanged(postion, 1);
                VideoFilter filter = VideoFilter.create(listener.fragment.getActivity(), postion);
                // create may return null, and the preview keeps its current filter in that case.
                if (filter != null) {
                    listener.fragment.previewView.setFilter(filter);
                }
            }
        }
    };

    public View.OnLongClickListener viewLongClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View view) {
            if (itemLongClickListener != null) {
                int postion = recyclerView.getChildViewHolder(view).getAdapterPosition();
                return itemLongClickListener.onItemLongClick(recyclerView, postion, view);
            }
            // Without a callback, the long click is not consumed.
            return false;
        }
    };

}
