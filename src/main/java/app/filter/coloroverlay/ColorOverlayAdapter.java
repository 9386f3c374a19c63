/*
 * Shows each entry of colors as a tinted circle in a RecyclerView and checks the one at
 * selectedPosition. Binding recolors the cell's circle and attaches a listener for that position.
 * A tap updates the selection, refreshes the list and passes the chosen color to the host.
 * selectedPosition starts at -1, which matches no position, so nothing is checked until the first
 * tap.
 */
package app.filter.coloroverlay;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import core.editor.app.ui.listener.OnColorClickListener;

import com.lorlario.videoliveeditor.R;

public class ColorOverlayAdapter extends RecyclerView.Adapter {

  public OnColorClickListener host;
  public int selectedPosition = -1;
  public int[] colors;

  public class ColorOverlayViewHolder extends RecyclerView.ViewHolder {

    public RelativeLayout cellLayout;

    public ImageView circleView;

    public ImageView checkedView;

    public ColorOverlayViewHolder(View itemLayoutView) {
      super(itemLayoutView);
      cellLayout = (RelativeLayout) itemLayoutView.findViewById(R.id.cell_layout);
      circleView = (ImageView) itemLayoutView.findViewById(R.id.circle_view);
      checkedView = (ImageView) itemLayoutView.findViewById(R.id.checked);
    }
  }

  public ColorOverlayAdapter(Context context, int[] colors) {
    this.colors = colors;
  }

  @Override
  public int getItemCount() {
    return colors.length;
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
    final LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
    // Passing the parent with attach set to false lets the item root's layout params apply without
    // adding the view twice.
    final View view = inflater.inflate(R.layout.video_item_color_overlay, viewGroup, false);
    return new ColorOverlayViewHolder(view);
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    final ColorOverlayViewHolder viewHolder = (ColorOverlayViewHolder) holder;
    ((GradientDrawable)  viewHolder.circleView.getBackground()).setColor(colors[position]);
    viewHolder.cellLayout.setOnClickListener(new ColorOverlayClickListener(this, position));
    // INVISIBLE keeps the check's space, so cells keep the same size whether selected or not.
    viewHolder.checkedView.setVisibility(position == selectedPosition ? View.VISIBLE : View.INVISIBLE);
  }
}
