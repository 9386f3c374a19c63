/*
 * Shows the time options panel of the preview screen as a vertical list driven by TimeAdapter,
 * with this fragment passed in as the adapter's selection listener.
 */
package app.slideshow.editor;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.slideshow.video.ui.adapter.TimeAdapter;

import com.lorlario.videoliveeditor.R;
import com.lorlario.videoliveeditor.slideshow.activity.PreviewActivity;

public class TimeFragment extends BaseSlideFragment implements View.OnClickListener, TimeAdapter.TimeSelectListener {

    public PreviewActivity preview;
    public TimeAdapter timeAdapter;
    /**
     * Nine choices in ascending order from 2 to 8, in half steps up to 4 and whole steps after
     * that.
     */
    public Float[] timeOptions = {2f, 2.5f, 3f, 3.5f, 4f, 5f, 6f, 7f, 8f};

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        preview = (PreviewActivity) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.slideshow_fragment_time, container, false);
    }

    @Override
    public void setupViews() {
        // The fragment is handed in as the TimeSelectListener, so the adapter reports picks back
        // to it.
        timeAdapter = new TimeAdapter(getContext(), this);

        RecyclerView rv_time = (RecyclerView) findView(R.id.rv_time);
        // Item changes will not resize the list, so RecyclerView can skip a full relayout when
        // they happen.
        rv_time.setHasFixedSize(true);
        // With no orientation given, the list is vertical.
        rv_time.setLayoutManager(new LinearLayoutManager(getContext()));
        rv_time.setAdapter(timeAdapter);
    }

    @Override
    public void onClick(View view) {
    }

}
