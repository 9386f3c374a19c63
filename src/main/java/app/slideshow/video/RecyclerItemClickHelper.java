package app.slideshow.video;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import b.v.u;

import app.slideshow.video.filter.VideoFilter;
import app.slideshow.editor.VideoPickerFragment.PickerClickListener;
import app.slideshow.editor.VideoPickerFragment.PickerSelectionState;

import com.karumi.dexter.R;

import java.util.ArrayList;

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
     * Tags the RecyclerView with this helper and adds attachListener to D.
     */
    public RecyclerItemClickHelper(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        this.recyclerView.setTag(R.anim.design_snackbar_out, this);
        // Register the attach listener directly on the view's listener list.
        if (this.recyclerView.D == null) {
            this.recyclerView.D = new ArrayList<>();
        }
        this.recyclerView.D.add(attachListener);
    }

    /**
     * b sets the shared listeners only for callbacks already set. A callback set later does not
     * reach views that b has already handled.
     */
    public RecyclerView.o attachListener = new RecyclerView.o() {
        @Override
        public void b(View view) {
            if (itemClickListener != null)
                view.setOnClickListener(viewClickListener);
            if (itemLongClickListener != null)
                view.setOnLongClickListener(viewLongClickListener);
        }

        @Override
        public void d(View view) {
        }
    };

    public View.OnClickListener viewClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (itemClickListener != null) {
                int postion = recyclerView.L(v).e();
                // Select the tapped item, refresh its row and apply its filter to the preview.
                PickerClickListener listener = (PickerClickListener) itemClickListener;
                listener.fragment.selectedPosition = postion;
                new StringBuilder().append("Item click position ").append(postion);
                PickerSelectionState pickerAdapter = listener.fragment.pickerAdapter;
                int previous = pickerAdapter.selectedIndex;
                // -1 means nothing was selected. Otherwise, the old index goes to d before the new
                // index is stored.
                if (previous != -1) {
                    pickerAdapter.d(previous);
                }
                if (pickerAdapter.selectedIndex != postion) {
                    pickerAdapter.selectedIndex = postion;
                }
                pickerAdapter.a.d(postion, 1);
                VideoFilter filter = u.l(listener.fragment.f(), postion);
                // l may return null, and the preview keeps its current filter in that case.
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
                int postion = recyclerView.L(view).e();
                return itemLongClickListener.onItemLongClick(recyclerView, postion, view);
            }
            // Without a callback, the long click is not consumed.
            return false;
        }
    };

}
