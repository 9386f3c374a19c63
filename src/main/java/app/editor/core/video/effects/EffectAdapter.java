/*
 * Binds each name to a cell's text and marks the cell at selected as activated. A tap stores the
 * cell's position in selected and rebinds every cell, so only the new cell stays activated. It
 * then reports the position to effectSelectListener.
 */
package app.editor.core.video.effects;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.editor.core.video.listeners.EffectSelectListener;

import com.lorlario.videoliveeditor.R;

/**
 * One labelled cell per effect name; the selected cell is highlighted. A tap selects the cell and
 * reports its position.
 */
public class EffectAdapter extends RecyclerView.Adapter {

  /**
   * Must be set before the first tap, because onClick calls it with no null check.
   */
  public EffectSelectListener effectSelectListener;
  /**
   * Starts at 0, the untouched original.
   */
  public int selected = 0;
  public String[] names;

  public class EffectViewHolder extends RecyclerView.ViewHolder {

    public TextView nameText;

    public EffectViewHolder(View itemLayoutView) {
      super(itemLayoutView);
      nameText = (TextView) itemLayoutView.findViewById(R.id.effect_name);
    }
  }

  public EffectAdapter(Context context, String[] names) {
    // The context is not kept; inflation takes its context from the parent view group.
    this.names = names;
  }

  @Override
  public int getItemCount() {
    return names.length;
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
    final View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.video_item_effect, viewGroup, false);
    return new EffectViewHolder(view);
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
    final EffectViewHolder viewHolder = (EffectViewHolder) holder;
    viewHolder.nameText.setText(names[position]);
    viewHolder.nameText.setActivated(position == selected);
    viewHolder.nameText.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // position is the value captured when this cell was last bound; notifyDataSetChanged
        // rebinds every cell, so each stored position is renewed.
        selected = position;
        // Rebinding all cells clears the old cell's activated state as well as setting the new
        // one.
        notifyDataSetChanged();
        effectSelectListener.onEffectSelected(position);
      }
    });
  }
}
