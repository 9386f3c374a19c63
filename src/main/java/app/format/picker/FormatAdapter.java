/*
 * Shows a list of format titles as single-choice radio rows. selectedPosition holds the chosen
 * index and starts at -1, so nothing is checked at first. Each radio button's click listener sets
 * it and refreshes the whole list. Binding then checks and colours only the row whose position
 * matches.
 */
package app.format.picker;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorlario.videoliveeditor.R;

public class FormatAdapter extends RecyclerView.Adapter {

    /**
     * -1 means no choice yet; code that reads it must handle that before indexing titles.
     */
    public int selectedPosition = -1;

    public Context context;
    public String[] titles;

    public FormatAdapter(Context context, String[] titles) {
        this.titles = titles;
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Inflated with a null parent, so the layout params on the item's root are not applied
        // against the list.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_formate_type_list, null);

        return new FormatViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        FormatViewHolder itemHolder = (FormatViewHolder) holder;

        itemHolder.titleText.setText(titles[position]);

        itemHolder.radioButton.setEnabled(true);

        itemHolder.radioButton.setButtonDrawable(R.drawable.custom_radiobutton);

        // Both branches set the checked state and colour because a recycled holder keeps the
        // previous row's state.
        if (selectedPosition == position) {
            itemHolder.radioButton.setChecked(true);
            itemHolder.titleText.setTextColor(context.getResources().getColor(R.color.colorAccent));
        } else {
            itemHolder.radioButton.setChecked(false);
            itemHolder.titleText.setTextColor(context.getResources().getColor(R.color.colorPrimary));
        }


        // A new listener per bind captures this row's position.
        itemHolder.radioButton.setOnClickListener(new FormatClickListener(FormatAdapter.this, position));

    }

    @Override
    public int getItemCount() {
        return titles.length;
    }

    public class FormatViewHolder extends RecyclerView.ViewHolder {

        public RadioButton radioButton;

        public RelativeLayout cellLayout;

        public TextView titleText;

        public FormatViewHolder(View itemView) {

            super(itemView);

            radioButton = (RadioButton) itemView.findViewById(R.id.item_title);
            cellLayout = (RelativeLayout) itemView.findViewById(R.id.cell_layout);
            titleText = (TextView) itemView.findViewById(R.id.title_text);
        }
    }
}
