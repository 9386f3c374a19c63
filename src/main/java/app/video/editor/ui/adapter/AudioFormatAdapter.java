/*
 * Shows each format string as a radio row and keeps one selected index, which the caller reads
 * from selectedIndex. The first index comes from the current format. A tap on a radio button moves
 * the index and rebinds every row, so only one button stays checked and only the chosen title
 * takes the accent colour.
 */
package app.video.editor.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorlario.videoliveeditor.R;

import java.util.Arrays;

/**
 * Radio grid of output formats for the converter and video-to-audio screens. One entry is always
 * selected: the current format when the caller passes one that is in the list, else the first.
 */
public class AudioFormatAdapter extends RecyclerView.Adapter {

    public int selectedIndex;

    public Context context;
    public String[] formats;

    public AudioFormatAdapter(Context context, String[] formats) {
        // With no current format, indexOf(null) finds nothing and the first entry is selected.
        this(context, formats, null);
    }

    public AudioFormatAdapter(Context context, String[] formats, String currentFormat) {
        this.context = context;
        this.formats = formats;
        // indexOf gives -1 for a format not in the list, and max turns that into 0. For example,
        // with formats {"mp3","aac"}, "aac" gives 1 and "wav" gives 0. Matching is exact and
        // case-sensitive.
        selectedIndex = Math.max(0, Arrays.asList(formats).indexOf(currentFormat));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_formate_type_list, null);
        return new FormatViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        FormatViewHolder itemHolder = (FormatViewHolder) holder;
        itemHolder.titleText.setText(formats[position]);
        itemHolder.radioButton.setChecked(selectedIndex == position);
        // The selected row's title uses the accent colour and every other row uses the primary
        // colour.
        itemHolder.titleText.setTextColor(context.getResources().getColor(selectedIndex == position ? R.color.colorAccent : R.color.colorPrimary));
        // Only the radio button takes taps; tapping the title text leaves the selection unchanged.
        itemHolder.radioButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedIndex = position;
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        return formats.length;
    }

    public class FormatViewHolder extends RecyclerView.ViewHolder {

        public RadioButton radioButton;

        public TextView titleText;

        public FormatViewHolder(View itemView) {
            super(itemView);
            radioButton = (RadioButton) itemView.findViewById(R.id.item_title);
            titleText = (TextView) itemView.findViewById(R.id.title_text);
        }
    }
}
