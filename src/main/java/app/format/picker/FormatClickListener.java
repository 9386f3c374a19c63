package app.format.picker;

import android.view.View;

public class FormatClickListener implements View.OnClickListener {

    public final FormatAdapter adapter;

    public final int position;

    public FormatClickListener(FormatAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // Only one index is stored, so choosing a row deselects the previous one.
        adapter.selectedPosition = position;
        // Refresh the list so only the clicked item shows as checked
        adapter.notifyDataSetChanged();
    }
}
