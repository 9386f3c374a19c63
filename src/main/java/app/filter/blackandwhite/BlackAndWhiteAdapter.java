/*
 * Lists the given images in a RecyclerView, one cell each, and shows a checkmark on the cell at
 * selectedPosition. Each bind attaches a click listener tied to that cell's position. The listener
 * updates selectedPosition and the host, then refreshes the list, so only the newly selected cell
 * shows its mark. selectedPosition starts at 0, so the first item shows as selected before any
 * click.
 */
package app.filter.blackandwhite;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import app.video.editor.feature.listener.EffectListener;

import com.lorlario.videoliveeditor.R;

public class BlackAndWhiteAdapter extends RecyclerView.Adapter {

  /**
   * The click listener casts host to the black-and-white activity, so it must be that activity and
   * be assigned before any cell is tapped.
   */
  public EffectListener host;
  public int selectedPosition = 0;
  /**
   * Entries are drawable resource ids passed to setImageResource, not color values; the array
   * length sets the item count.
   */
  public int[] colors;

  public class BlackAndWhiteViewHolder extends RecyclerView.ViewHolder {

    public ImageView frameImage;

    public LinearLayout cellLayout;

    public RelativeLayout checkmarkLayout;

    public BlackAndWhiteViewHolder(View itemLayoutView) {
      super(itemLayoutView);
      frameImage = (ImageView) itemLayoutView.findViewById(R.id.frame_image);
      cellLayout = (LinearLayout) itemLayoutView.findViewById(R.id.cell_layout);
      checkmarkLayout = (RelativeLayout) itemLayoutView.findViewById(R.id.checkmark_relative);
    }
  }

  public BlackAndWhiteAdapter(Context context, int[] colors) {
    this.colors = colors;
  }

  @Override
  public int getItemCount() {
    return colors.length;
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
    final LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
    final View view = inflater.inflate(R.layout.video_item_black_and_white_list, null);
    return new BlackAndWhiteViewHolder(view);
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    final BlackAndWhiteViewHolder viewHolder = (BlackAndWhiteViewHolder) holder;
    viewHolder.frameImage.setImageResource(this.colors[position]);
    // GONE takes the checkmark out of the layout in unselected cells instead of only hiding it.
    int newStatus = position == this.selectedPosition ? View.VISIBLE : View.GONE;
    viewHolder.checkmarkLayout.setVisibility(newStatus);
    viewHolder.cellLayout.setOnClickListener(new BlackAndWhiteClickListener(this, position));
  }
}
