/*
 * Shows each seconds-per-slide value of the time tab as a checkable row, which is checked when it
 * equals the app's current frame duration. A tap saves the value through
 * MyApplication.instance.setFrameDuration, rebinds every row so the check moves, and then passes
 * the clicked view to the tab. The listener has to be a TimeFragment, because the constructor
 * reads its timeOptions.
 */
package app.slideshow.video.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;

import androidx.recyclerview.widget.RecyclerView;

import app.slideshow.editor.TimeFragment;

import com.lorlario.videoliveeditor.R;
import com.lorlario.videoliveeditor.slideshow.MyApplication;

/**
 * Lists the time tab's seconds per slide (TimeFragment.timeOptions); a tap sets the project's
 * frame duration and reports the row to the tab.
 */
public class TimeAdapter extends RecyclerView.Adapter<TimeAdapter.TimeViewHolder> {

    public interface TimeSelectListener {
        void onClick(View view);
    }

    public final Context context;
    public final TimeSelectListener listener;
    public final Float[] options;

    public TimeAdapter(Context context, TimeSelectListener listener) {
        this.context = context;
        this.listener = listener;
        // Any other listener type throws ClassCastException here. The adapter uses the fragment's
        // array itself, not a copy.
        this.options = ((TimeFragment) listener).timeOptions;
    }

    @Override
    public TimeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TimeViewHolder(LayoutInflater.from(context).inflate(R.layout.slideshow_item_time, parent, false));
    }

    @Override
    public void onBindViewHolder(TimeViewHolder holder, int position) {
        final float seconds = options[position];
        holder.time.setText(context.getString(R.string.seconds_per_slide, seconds));
        // The comparison is exact, so only the row equal to the stored duration is checked; a
        // stored 2.5 checks the 2.5 row.
        holder.time.setChecked(MyApplication.instance.frameDuration == seconds);
        holder.time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyApplication.instance.setFrameDuration(seconds);
                // The rows are rebound before the tab is told, so the check has already moved when
                // the listener runs.
                notifyDataSetChanged();
                listener.onClick(v);
            }
        });
    }

    @Override
    public int getItemCount() {
        return options.length;
    }

    public static class TimeViewHolder extends RecyclerView.ViewHolder {
        public CheckedTextView time;

        public TimeViewHolder(View view) {
            super(view);
            time = (CheckedTextView) view.findViewById(R.id.tv_time);
        }
    }
}
